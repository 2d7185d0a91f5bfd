// Stand-in for the host (Forge 1.20.1): the server has made its worlds and runs.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer aServer) { super(aServer); }
}
