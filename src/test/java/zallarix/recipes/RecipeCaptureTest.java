/*
 * Tests RecipeCapture, which runs a block and holds back the machine recipes, recipe map handlers,
 * crafting recipes and ore dictionary listeners it registers instead of letting them take effect;
 * a nested capture keeps its own part. It also checks sameRecipes as an order-free comparison and
 * the first, yields and gaveWay sequence that lets a later registration displace an earlier equal
 * recipe.
 */
package zallarix.recipes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import zallarix.oredict.OreDictManager;
import zallarix.oredict.event.IOreDictListenerEvent;
import zallarix.util.CR;
import zallarix.util.ST;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

class RecipeCaptureTest {
    /**
     * Instance fields, so JUnit gives each test fresh items and an empty map.
     */
    final Item mA = new Item(new Item.Properties()), mB = new Item(new Item.Properties());
    final Recipe.RecipeMap mMap = new Recipe.RecipeMap();

    Recipe recipe(Item aIn, Item aOut) { return new Recipe(ST.array(new ItemStack(aIn)), ST.array(new ItemStack(aOut))); }

    @Test void captureTakesRegistrationsAndNests() {
        IRecipeMapHandler tHandler = (aMap, aInputs) -> null;
        ICraftingRecipeGT tCrafting = new CR.Shapeless(new ItemStack(mB), new ItemStack(mA));
        List<IOreDictListenerEvent.Registration> tHeard = new ArrayList<>();
        Recipe tInner = recipe(mB, mA), tLate = recipe(mA, mA);
        List<RecipeCapture.Captured> tInnerCapture = new ArrayList<>();
        RecipeCapture.Captured tCaptured = RecipeCapture.capture(() -> {
            mMap.add(recipe(mA, mB));
            mMap.add(tHandler);
            CR.add(tCrafting);
            OreDictManager.INSTANCE.addListener(tHeard::add);
            tInnerCapture.add(RecipeCapture.capture(() -> mMap.add(tInner)));
            // Added after the nested capture closed, so the outer capture gets it as its second
            // entry.
            mMap.add(tLate);
        });
        // The nested capture took tInner alone, and the outer one never saw it.
        assertEquals(List.of(tInner), tInnerCapture.get(0).mMachine.stream().map(Map.Entry::getValue).toList());
        assertSame(tLate, tCaptured.mMachine.get(1).getValue());
        assertEquals(2, tCaptured.mMachine.size());
        assertEquals(List.of(tHandler), tCaptured.mHandlers.stream().map(Map.Entry::getValue).toList());
        assertEquals(List.of(tCrafting), tCaptured.mCrafting);
        assertEquals(1, tCaptured.mListeners.size());
        assertTrue(mMap.mRecipeList.isEmpty() && mMap.mRecipeMapHandlers.isEmpty() && CR.RECIPES.isEmpty());
        assertFalse(RecipeCapture.open());
        // With no capture open, adds go straight into the map again.
        assertTrue(mMap.add(recipe(mA, mB)));
        // The captured listener still hears a registration made after the capture.
        OreDictManager.INSTANCE.registerOre("ingotCopper", new ItemStack(mA));
        assertEquals("ingotCopper", tHeard.get(0).mOreDictName);
    }

    @Test void sameRecipesPairsOneToOne() {
        RecipeCapture.Captured tAA = RecipeCapture.capture(() -> { mMap.add(recipe(mA, mA)); mMap.add(recipe(mA, mA)); });
        RecipeCapture.Captured tAB = RecipeCapture.capture(() -> { mMap.add(recipe(mA, mA)); mMap.add(recipe(mA, mB)); });
        RecipeCapture.Captured tBA = RecipeCapture.capture(() -> { mMap.add(recipe(mA, mB)); mMap.add(recipe(mA, mA)); });
        // AA holds A to A twice while AB holds it once, so they differ; AB and BA match since
        // order is ignored.
        assertFalse(tAA.sameRecipes(tAB));
        assertTrue(tAB.sameRecipes(tBA));
        RecipeCapture.Captured tCrafting = RecipeCapture.capture(() -> CR.add(new CR.Shapeless(new ItemStack(mB), new ItemStack(mA), new ItemStack(mB))));
        // Shapeless inputs count as a multiset: A with B equals B with A, but not A with A.
        assertTrue(tCrafting.sameRecipes(RecipeCapture.capture(() -> CR.add(new CR.Shapeless(new ItemStack(mB), new ItemStack(mB), new ItemStack(mA))))));
        assertFalse(tCrafting.sameRecipes(RecipeCapture.capture(() -> CR.add(new CR.Shapeless(new ItemStack(mB), new ItemStack(mA), new ItemStack(mA))))));
    }

    @Test void yieldsRemovesWhatFirstAddsAgainAndReportsIt() {
        Recipe tOld = recipe(mA, mB), tOther = recipe(mB, mA);
        mMap.add(tOld);
        mMap.add(tOther);
        // The block's recipe is only recorded as the one to make way for, so the map still holds
        // tOld and tOther.
        RecipeCapture.first(() -> mMap.add(recipe(mA, mB)));
        assertEquals(List.of(tOld, tOther), mMap.mRecipeList);
        // tOther doesn't match what first recorded; tOld does and is removed once, so a second
        // call reports false.
        assertFalse(RecipeCapture.yields(mMap, tOther));
        assertTrue(RecipeCapture.yields(mMap, tOld));
        assertFalse(RecipeCapture.yields(mMap, tOld));
        assertEquals(List.of(tOther), mMap.mRecipeList);
        assertEquals(List.of(tOld), RecipeCapture.gaveWay().stream().map(Map.Entry::getValue).toList());
        // gaveWay empties its record as it returns it.
        assertTrue(RecipeCapture.gaveWay().isEmpty());
        RecipeCapture.first(null);
        assertFalse(RecipeCapture.yields(mMap, tOther));
    }
}
