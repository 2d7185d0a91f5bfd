// Stand-in for the host (Minecraft 1.20.1): a server with its recipes, its overworld, its players and
// a task queue for its thread. No game runs in it.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final RecipeManager mRecipes = new RecipeManager();
    private final PlayerList mPlayers = new PlayerList(this);
    /**
     * A task given to execute always waits here for runTasks, even from the server's own thread;
     * the real server runs such a task at once.
     */
    private final Queue<Runnable> mTasks = new ConcurrentLinkedQueue<>();
    private Thread mThread;
    private ServerLevel mOverworld;

    /**
     * Starts the server on this thread: loads data/NAMESPACE/recipes/PATH.json of every pack folder
     * through the registered serializers, fires the about-to-start event, makes the overworld, and
     * fires the started event.
     */
    public void start(List<Path> aPacks) throws IOException {
        mThread = Thread.currentThread();
        Map<ResourceLocation, JsonElement> tJSON = new LinkedHashMap<>();
        for (Path tPack : aPacks) if (Files.isDirectory(tPack.resolve("data"))) try (Stream<Path> tFiles = Files.walk(tPack.resolve("data"))) {
            for (Path tFile : tFiles.sorted().toList()) {
                Path tPath = tPack.resolve("data").relativize(tFile);
                if (tPath.getNameCount() < 3 || !tPath.getName(1).toString().equals("recipes") || !tFile.toString().endsWith(".json")) continue;
                String tName = tPath.subpath(2, tPath.getNameCount()).toString().replace('\\', '/');
                tJSON.put(new ResourceLocation(tPath.getName(0).toString(), tName.substring(0, tName.length() - 5)), JsonParser.parseString(Files.readString(tFile)));
            }
        }
        mRecipes.m_5787_(tJSON);
        ServerLifecycleHooks.handleServerAboutToStart(this);
        mOverworld = new ServerLevel(this);
        // start returns after the started event; no tick loop runs, whereas the real server keeps
        // ticking on this thread.
        ServerLifecycleHooks.handleServerStarted(this);
    }

    /** the overworld, or null before the server has made it. */
    public ServerLevel m_129783_() { return mOverworld; }

    /** whether this is the server's thread. */
    public boolean m_18695_() { return Thread.currentThread() == mThread; }

    /** queues aTask for the server's thread. */
    public void execute(Runnable aTask) { mTasks.add(aTask); }

    /** runs the queued tasks; call it on the server's thread. */
    public void runTasks() { for (Runnable tTask; (tTask = mTasks.poll()) != null; ) tTask.run(); }

    public PlayerList m_6846_() { return mPlayers; }

    public RecipeManager m_129894_() { return mRecipes; }
}
