// Stand-in for the host (Forge 1.20.1): a registry of values by id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation aKey, V aValue);

    V getValue(ResourceLocation aKey);

    ResourceLocation getKey(V aValue);
}
