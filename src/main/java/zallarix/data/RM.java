package zallarix.data;

import zallarix.recipes.Recipe;

/**
 * Recipe Maps.
 */
public class RM {
    /** the furnace; its handler answers from the smelting list. */
    public static final Recipe.RecipeMap Furnace = new Recipe.RecipeMap();
}
