// Stand-in for the host (Forge 1.20.1): the common setup event; queued work runs after all listeners.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> mWork = new ArrayList<>();

    /**
     * Returns nothing here, whereas Forge's returns a CompletableFuture.
     */
    public void enqueueWork(Runnable aWork) { mWork.add(aWork); }

    /** runs the queued work, in order. */
    public void runWork() { mWork.forEach(Runnable::run); }
}
