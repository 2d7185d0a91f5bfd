// Stand-in for the host (Forge 1.20.1): the server has loaded its data packs and has no world yet.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer aServer) { super(aServer); }
}
