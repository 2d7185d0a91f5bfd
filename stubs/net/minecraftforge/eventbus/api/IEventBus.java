// Stand-in for the host (Forge 1.20.1): a bus that hands events to the listeners of their type.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** adds a listener for the event type its parameter names. */
    <T extends Event> void addListener(Consumer<T> aListener);

    /** hands aEvent to each listener of its type. */
    void post(Event aEvent);
}
