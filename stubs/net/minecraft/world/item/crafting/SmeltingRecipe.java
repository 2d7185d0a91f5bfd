// Stand-in for the host (Minecraft 1.20.1): a smelting recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class SmeltingRecipe extends AbstractCookingRecipe {
    public SmeltingRecipe(ResourceLocation aID, String aGroup, CookingBookCategory aCategory, Ingredient aIngredient, ItemStack aResult, float aXP, int aTime) {
        super(RecipeType.f_44108_, aID, aGroup, aCategory, aIngredient, aResult, aXP, aTime);
    }

    /**
     * Looks the serializer up by id, where Minecraft returns RecipeSerializer.SMELTING_RECIPE
     * directly.
     */
    @Override public RecipeSerializer<?> m_7707_() { return ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("smelting")); }
}
