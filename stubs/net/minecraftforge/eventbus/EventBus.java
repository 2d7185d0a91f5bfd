// Stand-in for the host (Forge 1.20.1): the event bus. A listener of another event type fails its own
// cast before its body runs; that frame is hidden, so the top frame of the error is post itself.
package net.minecraftforge.eventbus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> mListeners = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Consumer<T> aListener) { mListeners.add((Consumer<Event>) aListener); }

    @Override public void post(Event aEvent) {
        // Listeners run in the order added, with no priorities or cancellation as Forge's bus has.
        for (Consumer<Event> tListener : mListeners) try {
            tListener.accept(aEvent);
        } catch (ClassCastException e) {
            if (!e.getStackTrace()[0].getClassName().equals(EventBus.class.getName())) throw e;
        }
    }
}
