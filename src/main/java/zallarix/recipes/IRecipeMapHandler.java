package zallarix.recipes;

import net.minecraft.world.item.ItemStack;

/**
 * Makes the recipes of a map that are not listed in it, from the inputs a machine holds.
 */
@FunctionalInterface
public interface IRecipeMapHandler {
    /** @return the recipe for these inputs, or null when there is none. */
    Recipe recipeFor(Recipe.RecipeMap aMap, ItemStack... aInputs);
}
