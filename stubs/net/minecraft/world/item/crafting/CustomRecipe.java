// Stand-in for the host (Minecraft 1.20.1): a crafting recipe with its own matching code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class CustomRecipe implements CraftingRecipe {
    private final ResourceLocation mID;
    private final CraftingBookCategory mCategory;

    public CustomRecipe(ResourceLocation aID, CraftingBookCategory aCategory) { mID = aID; mCategory = aCategory; }

    @Override public ResourceLocation m_6423_() { return mID; }

    @Override public CraftingBookCategory m_245232_() { return mCategory; }

    @Override public boolean m_5598_() { return true; }

    @Override public ItemStack m_8043_(RegistryAccess aRegistries) { return ItemStack.f_41583_; }
}
