/*
 * Machine recipes and their per-machine maps. RecipeMap.findRecipe tries the caller's last recipe,
 * then the list, then each handler in order. Both add methods go through RecipeCapture first. Fake
 * recipes sit in the list for display and are skipped by every look-up here.
 */
package zallarix.recipes;

import java.util.ArrayList;
import java.util.List;

import zallarix.util.ST;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/**
 * A machine recipe: inputs and outputs.
 */
public class Recipe {
    public final ItemStack[] mInputs, mOutputs;
    /** shown in recipe lists only; machines never run it. */
    public boolean mFakeRecipe = false;

    /**
     * The arrays are kept as passed.
     */
    public Recipe(ItemStack[] aInputs, ItemStack[] aOutputs) { mInputs = aInputs; mOutputs = aOutputs; }

    /** @return whether both have the same inputs and outputs, item, metadata and amount, in order. */
    public boolean sameAs(Recipe aOther) { return same(mInputs, aOther.mInputs) && same(mOutputs, aOther.mOutputs); }

    private static boolean same(ItemStack[] aFirst, ItemStack[] aSecond) {
        if (aFirst.length != aSecond.length) return false;
        // Stacks are compared pairwise by position, so the same stacks in another order are not
        // the same recipe.
        for (int i = 0; i < aFirst.length; i++) if (!ST.equal(aFirst[i], aSecond[i], true) || aFirst[i].m_41613_() != aSecond[i].m_41613_()) return false;
        return true;
    }

    /** @return whether the inputs hold each input of this recipe with at least its amount. */
    public boolean fits(ItemStack... aInputs) {
        for (ItemStack tNeeded : mInputs) {
            boolean tFound = false;
            // Each needed stack is looked for on its own and nothing is used up, so one input
            // stack can satisfy several entries; a recipe with no inputs fits anything.
            for (ItemStack tInput : aInputs) if (ST.equal(tInput, tNeeded, true) && tInput.m_41613_() >= tNeeded.m_41613_()) { tFound = true; break; }
            if (!tFound) return false;
        }
        return true;
    }

    /**
     * The recipes of one kind of machine: a list, and handlers that make the recipes not listed.
     */
    public static class RecipeMap {
        public final List<Recipe> mRecipeList = new ArrayList<>();
        public final List<IRecipeMapHandler> mRecipeMapHandlers = new ArrayList<>();

        /** Adds the recipe, unless an open capture takes it. @return whether it was added. */
        public boolean add(Recipe aRecipe) {
            // A captured recipe is not listed, and add reports false.
            if (RecipeCapture.take(this, aRecipe)) return false;
            mRecipeList.add(aRecipe);
            return true;
        }

        /** Adds the handler, unless an open capture takes it. @return whether it was added. */
        public boolean add(IRecipeMapHandler aHandler) {
            if (RecipeCapture.take(this, aHandler)) return false;
            mRecipeMapHandlers.add(aHandler);
            return true;
        }

        /**
         * Adds the recipe for recipe lists only; with aCheckForCollisions, not when a listed recipe
         * already takes its inputs. @return the recipe, or null when it was not added.
         */
        public Recipe addFakeRecipe(boolean aCheckForCollisions, Recipe aRecipe) {
            // listed skips fake recipes, so a fake recipe only collides with real ones.
            if (aCheckForCollisions && listed(aRecipe.mInputs) != null) return null;
            // The flag is set before add, so it stays set even when a capture takes the recipe and
            // null is returned.
            aRecipe.mFakeRecipe = true;
            return add(aRecipe) ? aRecipe : null;
        }

        /** @return whether the recipe was listed. */
        public boolean remove(Recipe aRecipe) { return mRecipeList.remove(aRecipe); }

        /**
         * @return aRecipe when the inputs still fit it, else the first listed recipe they fit, else the
         * first recipe a handler makes for them, else null. Fake recipes are never found.
         */
        public Recipe findRecipe(Object aMachine, Recipe aRecipe, boolean aNotUnificated, long aSize, ItemStack aSpecialSlot, FluidStack[] aFluids, ItemStack... aInputs) {
            // The caller's recipe is checked first, so a machine that keeps its last recipe skips
            // the search while its inputs still fit.
            if (aRecipe != null && !aRecipe.mFakeRecipe && aRecipe.fits(aInputs)) return aRecipe;
            Recipe rRecipe = listed(aInputs);
            // Handlers are asked only when no listed recipe fits, in the order they were added,
            // and the first non-null answer wins.
            for (int i = 0; rRecipe == null && i < mRecipeMapHandlers.size(); i++) rRecipe = mRecipeMapHandlers.get(i).recipeFor(this, aInputs);
            return rRecipe;
        }

        private Recipe listed(ItemStack... aInputs) {
            for (Recipe tRecipe : mRecipeList) if (!tRecipe.mFakeRecipe && tRecipe.fits(aInputs)) return tRecipe;
            return null;
        }
    }
}
