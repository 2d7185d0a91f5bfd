// Stand-in for the host (Minecraft 1.20.1): the kinds of recipe the host looks up.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    /** crafting, smelting, blasting and smoking. */
    RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>() {};
    RecipeType<SmeltingRecipe> f_44108_ = new RecipeType<>() {};
    RecipeType<BlastingRecipe> f_44109_ = new RecipeType<>() {};
    RecipeType<SmokingRecipe> f_44110_ = new RecipeType<>() {};
}
