/*
 * Keeps the mod's own crafting recipes and finds the one a grid makes. matching tries RECIPES in
 * the order added, then the level's crafting recipes other than the dispatcher, wrapping a host
 * recipe in VanillaRecipe. sameRecipe compares by identity, by wrapped recipe, or by shapeless
 * content.
 */
package zallarix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zallarix.recipes.GT6CraftingDispatcher;
import zallarix.recipes.ICraftingRecipeGT;
import zallarix.recipes.RecipeCapture;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Crafting Recipes of the mod.
 */
public class CR {
    /** the mod's crafting recipes, in the order they were added. */
    public static final List<ICraftingRecipeGT> RECIPES = new ArrayList<>();

    /** Adds the recipe, unless an open capture takes it. @return whether it was added. */
    public static boolean add(ICraftingRecipeGT aRecipe) {
        // A recipe the capture takes never reaches RECIPES.
        if (RecipeCapture.take(aRecipe)) return false;
        RECIPES.add(aRecipe);
        return true;
    }

    /**
     * @return the first of the mod's recipes that fits the grid, else the level's own crafting recipe
     * for it, wrapped, else null. The crafting dispatcher itself is never returned.
     */
    public static ICraftingRecipeGT matching(CraftingContainer aGrid, Level aLevel) {
        for (ICraftingRecipeGT tRecipe : RECIPES) if (tRecipe.matches(aGrid, aLevel)) return tRecipe;
        // The dispatcher is skipped because it is itself among the level's crafting recipes. A new
        // VanillaRecipe is made on each call, so callers compare results with sameRecipe, not ==.
        for (CraftingRecipe tRecipe : aLevel.m_7465_().m_44013_(RecipeType.f_44107_)) if (!(tRecipe instanceof GT6CraftingDispatcher) && tRecipe.m_5818_(aGrid, aLevel)) return new VanillaRecipe(tRecipe, aLevel);
        return null;
    }

    /** @return whether both are one recipe, or shapeless recipes with the same result from the same inputs. */
    public static boolean sameRecipe(ICraftingRecipeGT aFirst, ICraftingRecipeGT aSecond) {
        if (aFirst == aSecond) return true;
        // Two wrappers are the same when they wrap the same host recipe object.
        if (aFirst instanceof VanillaRecipe tFirst && aSecond instanceof VanillaRecipe tSecond) return tFirst.mRecipe == tSecond.mRecipe;
        // A result of 2 dust from (mortar, crushed, water bucket) and one from (water bucket,
        // mortar, crushed) are the same: the counts agree and the grid built from the second's
        // inputs fits the first. The null level is never read by Shapeless.matches.
        return aFirst instanceof Shapeless tFirst && aSecond instanceof Shapeless tSecond && ST.equal(tFirst.mResult, tSecond.mResult, false) && tFirst.mResult.m_41613_() == tSecond.mResult.m_41613_()
            && tFirst.mInputs.size() == tSecond.mInputs.size() && tFirst.matches(new CraftingContainer(tSecond.mInputs.toArray(new ItemStack[0])), null);
    }

    /**
     * The mod's own recipe: its inputs anywhere in the grid, one slot each.
     */
    public static final class Shapeless implements ICraftingRecipeGT {
        public final ItemStack mResult;
        public final List<ItemStack> mInputs;

        /**
         * Arrays.asList gives a fixed-size list, so matches copies it before removing from it.
         */
        public Shapeless(ItemStack aResult, ItemStack... aInputs) { mResult = aResult; mInputs = Arrays.asList(aInputs); }

        /** @return whether each filled slot takes its own input, and no input is left. */
        @Override public boolean matches(CraftingContainer aGrid, Level aLevel) {
            List<ItemStack> tLeft = new ArrayList<>(mInputs);
            for (int i = 0; i < aGrid.m_6643_(); i++) if (ST.valid(aGrid.m_8020_(i))) {
                ItemStack tStack = aGrid.m_8020_(i);
                // Each filled slot removes the first remaining input it equals, and the match
                // fails when none is found. A grid of mortar, crushed, water bucket and an empty
                // slot empties the list and matches; two ingots against a three-ingot recipe leave
                // one and fail at the end.
                if (!tLeft.remove(tLeft.stream().filter(aInput -> ST.equal(tStack, aInput, true)).findFirst().orElse(null))) return false;
            }
            return tLeft.isEmpty();
        }

        @Override public ItemStack getCraftingResult(CraftingContainer aGrid) { return ST.copy(mResult); }
    }

    /**
     * A crafting recipe of the host, as the mod sees it.
     */
    public static final class VanillaRecipe implements ICraftingRecipeGT {
        public final CraftingRecipe mRecipe;
        private final Level mLevel;

        public VanillaRecipe(CraftingRecipe aRecipe, Level aLevel) { mRecipe = aRecipe; mLevel = aLevel; }

        @Override public boolean matches(CraftingContainer aGrid, Level aLevel) { return mRecipe.m_5818_(aGrid, aLevel); }

        /**
         * The result uses the level stored when wrapping, not the one passed to matches.
         */
        @Override public ItemStack getCraftingResult(CraftingContainer aGrid) { return mRecipe.m_5874_(aGrid, mLevel.m_9598_()); }
    }
}
