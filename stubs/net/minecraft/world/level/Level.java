// Stand-in for the host (Minecraft 1.20.1): a world, as far as recipes ask for one.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

public abstract class Level {
    private final RegistryAccess mRegistries = new RegistryAccess() {};

    public RegistryAccess m_9598_() { return mRegistries; }

    /** the recipes of this world. */
    public abstract RecipeManager m_7465_();
}
