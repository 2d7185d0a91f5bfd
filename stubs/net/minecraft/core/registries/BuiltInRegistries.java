// Stand-in for the host (Minecraft 1.20.1): the built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    /** the item registry. */
    public static final Registry<Item> f_257033_ = new Registry<>();
}
