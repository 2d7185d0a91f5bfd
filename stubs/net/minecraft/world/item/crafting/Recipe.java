// Stand-in for the host (Minecraft 1.20.1): a recipe that a container's slots can match.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    /** whether the slots match. */
    boolean m_5818_(C aContainer, Level aLevel);

    /** the result for the slots. */
    ItemStack m_5874_(C aContainer, RegistryAccess aRegistries);

    /** whether it fits a grid of this size. */
    boolean m_8004_(int aWidth, int aHeight);

    /** the result it shows. */
    ItemStack m_8043_(RegistryAccess aRegistries);

    /** what each slot leaves behind: the item's crafting remainder. */
    default NonNullList<ItemStack> m_7457_(C aContainer) {
        NonNullList<ItemStack> rRemaining = NonNullList.m_122780_(aContainer.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < rRemaining.size(); i++) rRemaining.set(i, aContainer.m_8020_(i).getCraftingRemainingItem());
        return rRemaining;
    }

    /** the ingredients it shows. */
    default NonNullList<Ingredient> m_7527_() { return NonNullList.m_122779_(); }

    /** whether recipe books leave it out. */
    default boolean m_5598_() { return false; }

    ResourceLocation m_6423_();

    RecipeSerializer<?> m_7707_();

    RecipeType<?> m_6671_();
}
