// Stand-in for the host (Forge 1.20.1): an event of the server's life.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerLifecycleEvent extends Event {
    private final MinecraftServer mServer;

    public ServerLifecycleEvent(MinecraftServer aServer) { mServer = aServer; }

    public MinecraftServer getServer() { return mServer; }
}
