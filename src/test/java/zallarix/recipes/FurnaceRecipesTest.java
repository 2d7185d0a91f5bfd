/*
 * Exercises the static smelting, smoking and blasting tables without a server. It covers wildcard
 * and family lookups, experience, removal and blacklisting, and nested change transactions. It
 * also checks how smoking and blasting inherit smelting recipes and which vanilla pairs are
 * blocked. Every test makes fresh items, because the tables are shared across tests and would
 * otherwise collide.
 */
package zallarix.recipes;

import static org.junit.jupiter.api.Assertions.*;
import static zallarix.recipes.FurnaceRecipes.blasting;
import static zallarix.recipes.FurnaceRecipes.smelting;
import static zallarix.recipes.FurnaceRecipes.smoking;

import java.util.List;

import org.junit.jupiter.api.Test;

import zallarix.data.CS;
import zallarix.data.TD;
import zallarix.item.IItemSmeltingExperience;
import zallarix.oredict.OreDictManager;
import zallarix.oredict.OreDictMaterial;
import zallarix.util.ST;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.SmeltingRecipe;

class FurnaceRecipesTest {
    /** named before the furnace classes are first used: the listener they add later must still hear it. */
    static final Item EARLY_ORE = item();
    static { OreDictManager.INSTANCE.registerOre("oreTin", new ItemStack(EARLY_ORE)); }

    static Item item() { return new Item(new Item.Properties()); }

    /**
     * An item with food properties, the kind smoking inherits.
     */
    static Item food() { return new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38767_())); }

    /**
     * Registering the ore name lets the name-based blasting and blocking rules see the item.
     */
    static Item named(String aName) {
        Item rItem = item();
        OreDictManager.INSTANCE.registerOre(aName, new ItemStack(rItem));
        return rItem;
    }

    /**
     * Its own experience of 3 overrides the 0.5 recorded with the recipe that outputs it.
     */
    static class Gem extends Item implements IItemSmeltingExperience {
        Gem() { super(new Item.Properties()); }

        @Override public float getSmeltingExperience(ItemStack aStack) { return 3; }
    }

    @Test void smeltingTableAnswersResultsExperienceAndLists() {
        Item tIn = item(), tSibling = item(), tOut = item(), tRock = item();
        Gem tGem = new Gem();
        CS.Flattened.family(tIn, tSibling);
        // Keyed at metadata 32767, so any metadata of tIn matches and, through the family, so does
        // tSibling.
        smelting().func_151394_a(ST.make(tIn, 1, 32767), new ItemStack(tOut), 0.5F);
        smelting().func_151394_a(new ItemStack(tRock), new ItemStack(tGem), 0.5F);
        assertSame(tOut, smelting().getSmeltingResult(ST.make(tIn, 1, 3)).m_41720_());
        // tSibling at metadata 0 against the 32767 key: the items differ, but the wildcard lets
        // the shared family match.
        assertSame(tOut, smelting().getSmeltingResult(new ItemStack(tSibling)).m_41720_());
        assertEquals(0.5F, smelting().func_151398_b(new ItemStack(tOut)));
        assertEquals(3, smelting().func_151398_b(new ItemStack(tGem)));
        // The listing keeps the key as given, wildcard metadata included.
        assertTrue(smelting().getSmeltingList().keySet().stream().anyMatch(aKey -> aKey.m_41720_() == tIn && ST.meta(aKey) == 32767));
        assertTrue(smelting().candidates().stream().anyMatch(aKey -> aKey.m_41720_() == tRock));
        // An output is not itself an input, so it has no result.
        assertNull(smelting().getSmeltingResult(new ItemStack(tOut)));
    }

    @Test void removalBlacklistAndTransactions() {
        Item tIn = item(), tOut = item(), tOther = item();
        smelting().func_151394_a(new ItemStack(tIn), new ItemStack(tOut), 0);
        // A pair removal needs the right output: the wrong one reports false and keeps the recipe;
        // removing by pair never blacklists.
        assertFalse(smelting().remove(new ItemStack(tIn), new ItemStack(tOther)));
        assertTrue(smelting().remove(new ItemStack(tIn), new ItemStack(tOut)));
        assertNull(smelting().getSmeltingResult(new ItemStack(tIn)));
        assertFalse(smelting().blacklisted(new ItemStack(tIn)));
        // A conditional removal made before the vanilla import keeps that pair out of it.
        Item tVanilla = item();
        // False because no such recipe exists yet, but the pair is still remembered, so the import
        // takes 0 recipes.
        assertFalse(smelting().remove(new ItemStack(tVanilla), new ItemStack(tOut)));
        assertEquals(0, smelting().importVanilla(List.of(new SmeltingRecipe(new ResourceLocation("test:vanilla"), "", CookingBookCategory.MISC, Ingredient.m_43929_(tVanilla), new ItemStack(tOut), 0, 200)), new ServerLevel(new MinecraftServer())));
        smelting().func_151394_a(new ItemStack(tIn), new ItemStack(tOut), 0);
        // Removing by input alone blacklists it; a second try finds nothing and reports false.
        assertTrue(smelting().remove(new ItemStack(tIn)));
        assertTrue(smelting().blacklisted(new ItemStack(tIn)));
        assertFalse(smelting().remove(new ItemStack(tIn)));
        // A new recipe lifts the blacklist.
        smelting().func_151394_a(new ItemStack(tIn), new ItemStack(tOther), 0);
        assertFalse(smelting().blacklisted(new ItemStack(tIn)));
        assertSame(tOther, smelting().getSmeltingResult(new ItemStack(tIn)).m_41720_());
        // Blacklisting by hand hides even an existing recipe.
        smelting().blacklist(new ItemStack(tIn));
        assertNull(smelting().getSmeltingResult(new ItemStack(tIn)));
        // An unmatched end throws and leaves the transactions usable.
        assertThrows(RuntimeException.class, FurnaceRecipes::endChange);
        // Begins and ends count as a depth: two begins need two ends, and one more end throws
        // again.
        FurnaceRecipes.beginChange();
        FurnaceRecipes.beginChange();
        FurnaceRecipes.endChange();
        FurnaceRecipes.endChange();
        assertThrows(RuntimeException.class, FurnaceRecipes::endChange);
    }

    @Test void smokingAndBlastingInheritFromSmelting() {
        Item tMeat = food(), tCooked = food(), tStone = item(), tSlab = item(), tLateOre = item(), tIngot = named("ingotZinc"), tDust = item(), tMetal = item();
        smelting().func_151394_a(new ItemStack(tMeat), new ItemStack(tCooked), 0.35F);
        smelting().func_151394_a(new ItemStack(tStone), new ItemStack(tSlab), 0.1F);
        // Smoking inherits food smelting with its experience; a non-food input like tStone only
        // smokes through an explicit smoking recipe.
        assertSame(tCooked, smoking().getSmeltingResult(new ItemStack(tMeat)).m_41720_());
        assertEquals(0.35F, smoking().func_151398_b(new ItemStack(tCooked)));
        assertNull(smoking().getSmeltingResult(new ItemStack(tStone)));
        smoking().func_151394_a(new ItemStack(tStone), new ItemStack(tSlab), 0);
        assertSame(tSlab, smoking().getSmeltingResult(new ItemStack(tStone)).m_41720_());

        // EARLY_ORE was named an ore before the tables existed and still counts for blasting.
        smelting().func_151394_a(new ItemStack(EARLY_ORE), new ItemStack(tMetal), 0);
        smelting().func_151394_a(new ItemStack(tLateOre), new ItemStack(tMetal), 0);
        smelting().func_151394_a(new ItemStack(tDust), new ItemStack(tIngot), 0);
        assertSame(tMetal, blasting().getSmeltingResult(new ItemStack(EARLY_ORE)).m_41720_());
        // tLateOre has no ore name yet, so blasting skips it until registering oreLead makes it
        // inherited at once.
        assertNull(blasting().getSmeltingResult(new ItemStack(tLateOre)));
        OreDictManager.INSTANCE.registerOre("oreLead", new ItemStack(tLateOre));
        assertSame(tMetal, blasting().getSmeltingResult(new ItemStack(tLateOre)).m_41720_());
        // tDust has no name; its recipe is inherited because the output is named ingotZinc.
        assertSame(tIngot, blasting().getSmeltingResult(new ItemStack(tDust)).m_41720_());
        assertNull(blasting().getSmeltingResult(new ItemStack(tMeat)));
    }

    @Test void blockedVanillaPairs() {
        // Marks gold for furnace processing, which leaves its raw ore to nugget pair unblocked
        // while nickel's stays blocked.
        OreDictMaterial.get("Gold").put(TD.Processing.FURNACE);
        ItemStack tIngot = new ItemStack(named("ingotNickel")), tNugget = new ItemStack(named("nuggetNickel"));
        // Ore to ingot is blocked, dust to ingot is not, plate to ingot is, and an input without a
        // name never is.
        assertTrue(FurnaceRecipes.blockedVanilla(new ItemStack(named("oreNickel")), tIngot));
        assertTrue(FurnaceRecipes.blockedVanilla(new ItemStack(named("oreRawNickel")), tNugget));
        assertFalse(FurnaceRecipes.blockedVanilla(new ItemStack(named("oreRawGold")), tNugget));
        assertFalse(FurnaceRecipes.blockedVanilla(new ItemStack(named("dustNickel")), tIngot));
        assertTrue(FurnaceRecipes.blockedVanilla(new ItemStack(named("plateNickel")), tIngot));
        assertFalse(FurnaceRecipes.blockedVanilla(new ItemStack(item()), tIngot));
    }
}
