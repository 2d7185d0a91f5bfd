// Stand-in for the host (Minecraft 1.20.1): a recipe of the crafting grid. Its slots are typed as
// Container here, which the mod's SRG-named overrides take.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

public interface CraftingRecipe extends Recipe<Container> {
    @Override default RecipeType<?> m_6671_() { return RecipeType.f_44107_; }

    /** the recipe book tab. */
    CraftingBookCategory m_245232_();
}
