// Stand-in for the host (Forge 1.20.1): the running server, and the events of its start.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

public class ServerLifecycleHooks {
    /**
     * Set on start and never reset here; Forge clears it once the server stops.
     */
    private static MinecraftServer sCurrentServer;

    /** the running server, or null. */
    public static MinecraftServer getCurrentServer() { return sCurrentServer; }

    public static void handleServerAboutToStart(MinecraftServer aServer) {
        sCurrentServer = aServer;
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(aServer));
    }

    public static void handleServerStarted(MinecraftServer aServer) { MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(aServer)); }
}
