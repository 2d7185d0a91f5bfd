// Stand-in for the host (Minecraft 1.20.1): a world of a running server.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer mServer;

    public ServerLevel(MinecraftServer aServer) { mServer = aServer; }

    @Override public RecipeManager m_7465_() { return mServer.m_129894_(); }
}
