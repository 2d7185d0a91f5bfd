package zallarix.recipes;

import zallarix.oredict.event.IOreDictListenerEvent;
import zallarix.util.CR;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Redirects recipe, handler and OreDict listener registrations into a {@link Captured} bundle
 * while a capture is running.
 */
public final class RecipeCapture {
    private RecipeCapture() {}

    /** Targets of the currently open capture, or {@code null} when none is open. */
    private static List<Map.Entry<Recipe.RecipeMap,Recipe>> sMachine = null;
    /**
     * All four are set and restored together by capture, so checking sMachine alone is enough for
     * open().
     */
    private static List<ICraftingRecipeGT> sCrafting = null;
    private static List<Map.Entry<Recipe.RecipeMap,IRecipeMapHandler>> sHandlers = null;
    private static List<Map.Entry<String,IOreDictListenerEvent>> sListeners = null;

    /** Everything registered during one capture. */
    public static final class Captured {
        public final List<Map.Entry<Recipe.RecipeMap, Recipe>> mMachine = new ArrayList<>();
        public final List<ICraftingRecipeGT> mCrafting = new ArrayList<>();
        public final List<Map.Entry<Recipe.RecipeMap, IRecipeMapHandler>> mHandlers = new ArrayList<>();
        public final List<Map.Entry<String, IOreDictListenerEvent>> mListeners = new ArrayList<>();

        public boolean isEmpty() {
            // Listeners are not counted here.
            return mMachine.isEmpty() && mCrafting.isEmpty() && mHandlers.isEmpty();
        }

        /**
         * Whether both captures hold the same machine recipes (per map, by {@code sameAs}) and the same
         * crafting recipes (by {@link CR#sameRecipe}), in any order.
         */
        public boolean sameRecipes(Captured aOther) {
            // Equal sizes plus removing each match once make this a one-to-one pairing. Handlers
            // and listeners are not compared.
            if (mMachine.size() != aOther.mMachine.size() || mCrafting.size() != aOther.mCrafting.size()) return false;
            List<Map.Entry<Recipe.RecipeMap, Recipe>> tLeft = new ArrayList<>(aOther.mMachine);
            for (Map.Entry<Recipe.RecipeMap, Recipe> tEntry : mMachine) {
                Map.Entry<Recipe.RecipeMap, Recipe> tMatch = null;
                for (Map.Entry<Recipe.RecipeMap, Recipe> tOther : tLeft)
                    if (tOther.getKey() == tEntry.getKey() && tOther.getValue().sameAs(tEntry.getValue())) {tMatch = tOther; break;}
                if (tMatch == null) return false;
                // Each partner is used only once, so duplicates must match in count. For example,
                // [A, A] against [A, B] fails on the second A.
                tLeft.remove(tMatch);
            }
            List<ICraftingRecipeGT> tLeftCrafting = new ArrayList<>(aOther.mCrafting);
            for (ICraftingRecipeGT tRecipe : mCrafting) {
                ICraftingRecipeGT tMatch = null;
                for (ICraftingRecipeGT tOther : tLeftCrafting)
                    if (CR.sameRecipe(tOther, tRecipe)) {tMatch = tOther; break;}
                if (tMatch == null) return false;
                tLeftCrafting.remove(tMatch);
            }
            return true;
        }
    }

    /** Whether a capture is currently open. */
    public static boolean open() {
        // Relies on sMachine being non-null exactly while a capture runs.
        return sMachine != null;
    }

    // sFirst holds the machine recipes captured by first(); sGaveWay collects the recipes
    // that yields() removed in their favour.
    private static List<Map.Entry<Recipe.RecipeMap,Recipe>> sFirst = null;
    private static List<Map.Entry<Recipe.RecipeMap,Recipe>> sGaveWay = new ArrayList<>();

    /**
     * Captures the machine recipes the given task adds, for later {@link #yields} checks,
     * or clears them with {@code null}.
     */
    public static void first(Runnable aLaterGT6) {
        // Runs the task immediately inside its own capture, and keeps only its machine recipes.
        sFirst = aLaterGT6 == null ? null : capture(aLaterGT6).mMachine;
    }

    /**
     * Removes the recipe from its map if the set stored by {@link #first} contains the same recipe
     * for that map, and remembers it for {@link #gaveWay}.
     *
     * @return whether the recipe was removed.
     */
    public static boolean yields(Recipe.RecipeMap aMap, Recipe aOld) {
        if (sFirst == null) return false;
        for (Map.Entry<Recipe.RecipeMap, Recipe> tLater : sFirst)
            if (tLater.getKey() == aMap && tLater.getValue().sameAs(aOld)) {
                // Only the first matching entry is tried. If the map does not remove the recipe,
                // nothing is recorded and the result is false.
                if (!aMap.remove(aOld)) return false;
                sGaveWay.add(new AbstractMap.SimpleEntry<>(aMap, aOld));
                return true;
            }
        return false;
    }

    /** Returns the recipes removed by {@link #yields} so far and starts a new list. */
    public static List<Map.Entry<Recipe.RecipeMap, Recipe>> gaveWay() {
        // The returned list is handed over whole and is no longer written to here.
        List<Map.Entry<Recipe.RecipeMap, Recipe>> rGaveWay = sGaveWay;
        sGaveWay = new ArrayList<>();
        return rGaveWay;
    }

    /**
     * Runs the task with all registrations redirected into a fresh {@link Captured} bundle;
     * any capture open before is restored afterwards.
     */
    public static Captured capture(Runnable aTask) {
        Captured rCaptured = new Captured();
        // Saving the previous targets lets captures nest, and an inner capture's registrations
        // never land in the outer bundle.
        List<Map.Entry<Recipe.RecipeMap, Recipe>> tMachine = sMachine;
        List<ICraftingRecipeGT> tCrafting = sCrafting;
        List<Map.Entry<Recipe.RecipeMap, IRecipeMapHandler>> tHandlers = sHandlers;
        List<Map.Entry<String, IOreDictListenerEvent>> tListeners = sListeners;

        sMachine = rCaptured.mMachine;
        sCrafting = rCaptured.mCrafting;
        sHandlers = rCaptured.mHandlers;
        sListeners = rCaptured.mListeners;

        try {
            aTask.run();
        } finally {
            sMachine = tMachine;
            sCrafting = tCrafting;
            sHandlers = tHandlers;
            sListeners = tListeners;
        }

        return rCaptured;
    }

    /**
     * Captures a machine recipe add if a capture is open.
     *
     * @return whether it was captured.
     */
    public static boolean take(Recipe.RecipeMap aMap, Recipe aRecipe) {
        // A false result leaves the add uncaptured, so the caller still has it to handle.
        if (sMachine == null) return false;
        sMachine.add(new AbstractMap.SimpleEntry<>(aMap, aRecipe));
        return true;
    }

    /**
     * Captures a recipe map handler add if a capture is open.
     *
     * @return whether it was captured.
     */
    public static boolean take(Recipe.RecipeMap aMap, IRecipeMapHandler aHandler) {
        if (sHandlers == null) return false;
        sHandlers.add(new AbstractMap.SimpleEntry<>(aMap, aHandler));
        return true;
    }

    /** Captures an OreDict listener add if a capture is open. */
    public static void take(String aOreDictName, IOreDictListenerEvent aListener) {
        if (sListeners != null) sListeners.add(new AbstractMap.SimpleEntry<>(aOreDictName, aListener));
    }

    /**
     * Captures a crafting recipe add if a capture is open.
     *
     * @return whether it was captured.
     */
    public static boolean take(ICraftingRecipeGT aRecipe) {
        if (sCrafting == null) return false;
        sCrafting.add(aRecipe);
        return true;
    }
}
