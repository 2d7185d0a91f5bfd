/*
 * Runs the recipe API against one example host started before all tests. Cooking lookups must land
 * on the data pack's smelting, smoking and blasting dispatchers with the right outputs and
 * experience, and the vanilla import must keep or drop the expected pairs. A change after start
 * must filter the native recipes sent to players and resend them once per change set. Serializers
 * and the runtime ingredient must survive JSON and network round trips. Server and recipe tables
 * are shared, so removals and additions stay in place for later tests.
 */
package zallarix;

import static org.junit.jupiter.api.Assertions.*;
import static zallarix.example.ExampleHost.*;
import static zallarix.recipes.FurnaceRecipes.smelting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zallarix.data.CS;
import zallarix.data.RM;
import zallarix.example.ExampleHost;
import zallarix.recipes.FurnaceRecipes;
import zallarix.recipes.GT6BlastingDispatcher;
import zallarix.recipes.GT6SmeltingDispatcher;
import zallarix.recipes.GT6SmokingDispatcher;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

class GT_APITest {
    static MinecraftServer sServer;

    @BeforeAll static void start() throws Exception { sServer = ExampleHost.start(); }

    /** the recipe the host finds for aInput, or null. */
    static <T extends AbstractCookingRecipe> T cook(RecipeType<T> aType, Item aInput) {
        // Asks the host's recipe manager for the first recipe of this type matching a one-slot
        // container with the item; no match gives null rather than an empty Optional.
        return sServer.m_129894_().m_44015_(aType, new SimpleContainer(new ItemStack(aInput)), sServer.m_129783_()).orElse(null);
    }

    /**
     * Assembles the output for the same one-item container, as a cooking block of that type would
     * receive it.
     */
    static ItemStack result(AbstractCookingRecipe aRecipe, Item aInput) { return aRecipe.m_5874_(new SimpleContainer(new ItemStack(aInput)), sServer.m_129783_().m_9598_()); }

    @Test void furnacesSmeltThroughTheDispatchersOfTheDataPack() {
        AbstractCookingRecipe tFurnace = cook(RecipeType.f_44108_, CRUSHED), tSmoker = cook(RecipeType.f_44110_, RAW_MEAT), tBlast = cook(RecipeType.f_44109_, CRUSHED);
        assertInstanceOf(GT6SmeltingDispatcher.class, tFurnace);
        assertInstanceOf(GT6SmokingDispatcher.class, tSmoker);
        assertInstanceOf(GT6BlastingDispatcher.class, tBlast);
        assertSame(INGOT, result(tFurnace, CRUSHED).m_41720_());
        assertSame(COOKED_MEAT, result(tSmoker, RAW_MEAT).m_41720_());
        assertSame(INGOT, result(tBlast, CRUSHED).m_41720_());
        // Experience each dispatcher reports: 0.7 for furnace and blast furnace on crushed input,
        // 0.35 for the smoker.
        assertEquals(List.of(0.7F, 0.35F, 0.7F), List.of(tFurnace.m_43750_(), tSmoker.m_43750_(), tBlast.m_43750_()));
        // Blasting doesn't take raw meat and smoking doesn't take dust, so each dispatcher covers
        // only what its own table allows.
        assertNull(cook(RecipeType.f_44109_, RAW_MEAT));
        assertNull(cook(RecipeType.f_44110_, DUST));
        // The recipe book shows the inputs that give 0.7 experience.
        Set<Item> tShown = Arrays.stream(tFurnace.m_7527_().get(0).m_43908_()).map(ItemStack::m_41720_).collect(Collectors.toSet());
        assertTrue(tShown.contains(CRUSHED) && !tShown.contains(RAW_MEAT));
    }

    @Test void vanillaImportKeepsDustBlocksOreAndHonoursConditionalRemoval() {
        assertSame(INGOT, smelting().getSmeltingResult(new ItemStack(DUST)).m_41720_());
        // ORE's vanilla smelting is kept out of both the table and the host's furnace lookup.
        assertNull(smelting().getSmeltingResult(new ItemStack(ORE)));
        assertNull(cook(RecipeType.f_44108_, ORE));
        // The showcase holds a fake recipe for each of crushed copper, ruby ore, copper dust and raw meat; machines get live ones.
        assertEquals(4, RM.Furnace.mRecipeList.size());
        assertFalse(RM.Furnace.findRecipe(null, null, false, Long.MAX_VALUE, CS.NI, CS.ZL_FS, new ItemStack(CRUSHED)).mFakeRecipe);
        // Removing the pair reports true and the host's furnace stops offering it at once; the
        // removal stays for later tests.
        assertTrue(smelting().remove(new ItemStack(DUST), new ItemStack(INGOT)));
        assertNull(cook(RecipeType.f_44108_, DUST));
    }

    @Test void aChangeAfterStartFiltersNativeRecipesAndResendsOnce() throws Exception {
        PlayerList tPlayers = sServer.m_6846_();
        // Taken as a baseline because earlier tests on the shared server may already have resent
        // recipes.
        int tSent = tPlayers.mResends;
        FurnaceRecipes.beginChange();
        smelting().func_151394_a(new ItemStack(RAW_MEAT), new ItemStack(COOKED_MEAT, 2), 0.35F);
        // Inside an open change nothing is sent; the matching end sends exactly one resend.
        assertEquals(tSent, tPlayers.mResends);
        FurnaceRecipes.endChange();
        assertEquals(tSent + 1, tPlayers.mResends);
        // The copy players received of the native example:cooked_meat recipe no longer accepts raw
        // meat, since the table now holds a recipe for it.
        Recipe<?> tNative = tPlayers.mReceived.stream().filter(aRecipe -> aRecipe.m_6423_().equals(new ResourceLocation("example:cooked_meat"))).findFirst().orElseThrow();
        assertFalse(tNative.m_7527_().get(0).test(new ItemStack(RAW_MEAT)));
        // The host's furnace now yields the table's 2 cooked meat.
        assertEquals(2, result(cook(RecipeType.f_44108_, RAW_MEAT), RAW_MEAT).m_41613_());
        // A change on another thread is published on the server's thread.
        Thread tOther = new Thread(() -> smelting().func_151394_a(new ItemStack(BLOCK), new ItemStack(INGOT, 2), 0));
        tOther.start();
        tOther.join();
        // Joining the thread isn't enough: the change waits for the server's thread and is sent
        // only once its tasks run, giving one resend outside any begin/end pair.
        assertEquals(tSent + 1, tPlayers.mResends);
        sServer.runTasks();
        assertEquals(tSent + 2, tPlayers.mResends);
    }

    /**
     * Raw types are needed because the serializer's write takes its own recipe type, which this
     * loop doesn't know.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test void serializersRoundTripJsonAndNetwork() {
        for (String tType : List.of("smelting", "smoking", "blasting")) {
            JsonObject tJSON = JsonParser.parseString("{\"type\": \"zallarix:gt6_" + tType + "_dispatcher\", \"xp\": 0.35}").getAsJsonObject();
            AbstractCookingRecipe tRecipe = (AbstractCookingRecipe) RecipeManager.m_44045_(new ResourceLocation("test:a"), tJSON);
            FriendlyByteBuf tBuf = new FriendlyByteBuf(Unpooled.buffer());
            ((RecipeSerializer) tRecipe.m_7707_()).m_6178_(tBuf, tRecipe);
            // Writing to the buffer and reading back through the same serializer keeps 0.35
            // experience; without xp the recipe reports 0.
            assertEquals(0.35F, ((AbstractCookingRecipe) tRecipe.m_7707_().m_8005_(tRecipe.m_6423_(), tBuf)).m_43750_());
            tJSON.remove("xp");
            assertEquals(0, ((AbstractCookingRecipe) RecipeManager.m_44045_(new ResourceLocation("test:b"), tJSON)).m_43750_());
        }
        // The first list names stacks filtered out of the second, base ingredient: INGOT still
        // passes, DUST is excluded, and ORE was never in the base.
        Ingredient tFiltered = new FurnaceRecipes.RuntimeIngredient(List.of(new ItemStack(DUST)), Ingredient.m_43929_(DUST, INGOT));
        FriendlyByteBuf tBuf = new FriendlyByteBuf(Unpooled.buffer());
        tFiltered.m_43923_(tBuf);
        // Both the JSON form and the network form must rebuild a RuntimeIngredient with the same
        // filter.
        for (Ingredient tCopy : List.of(Ingredient.m_43917_(tFiltered.m_43942_()), Ingredient.m_43940_(tBuf))) {
            assertInstanceOf(FurnaceRecipes.RuntimeIngredient.class, tCopy);
            assertTrue(tCopy.test(new ItemStack(INGOT)));
            assertFalse(tCopy.test(new ItemStack(DUST)));
            assertFalse(tCopy.test(new ItemStack(ORE)));
        }
    }
}
