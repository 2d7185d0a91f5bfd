/*
 * Callback for ore dictionary registrations; each Registration pairs the name with the stack copy
 * made by registerOre, and that one object goes to every listener, replays included.
 */
package zallarix.oredict.event;

import net.minecraft.world.item.ItemStack;

/**
 * Hears every stack that is registered under an ore dictionary name.
 */
@FunctionalInterface
public interface IOreDictListenerEvent {
    void onOreRegistration(Registration aEvent);

    /** one registration: the name and the stack. */
    final class Registration {
        public final String mOreDictName;
        public final ItemStack mStack;

        public Registration(String aOreDictName, ItemStack aStack) { mOreDictName = aOreDictName; mStack = aStack; }
    }
}
