// Stand-in for the host (Minecraft 1.20.1): the built-in items the mod names, registered under their
// field names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item f_42127_ = register("f_42127_"), f_41962_ = register("f_41962_"), f_42769_ = register("f_42769_"), f_42770_ = register("f_42770_");

    private static Item register(String aName) {
        return Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation(aName), new Item(new Item.Properties()));
    }
}
