/*
 * Wires the mod to the host when the host constructs it. It registers the crafting dispatcher on
 * the mod bus, queues the deferred item init for common setup, and gives RM.Furnace a handler that
 * answers from the smelting list. Before the server starts, the host's furnace recipes go to
 * restoreVanilla; once it has started, CS.DW is set, resumeVanilla runs, and an empty change
 * publishes what deferred init did. removeDatapackRecipes is a separate entry point that rebuilds
 * a running server's recipe set.
 */
package zallarix;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import zallarix.data.CS;
import zallarix.data.RM;
import zallarix.recipes.FurnaceRecipes;
import zallarix.recipes.GT6CraftingDispatcher;
import zallarix.util.ST;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start, constructed by the host: joins the recipe layer to the host's buses and server.
 */
@Mod("zallarix")
public class GT_API {
    /** set while the deferred item init runs, and once it is done; furnace changes are published only after it. */
    public static volatile boolean sDeferredItemInitRunning = false, sDeferredItemInitDone = false;
    /** the work of the deferred item init, such as ore dictionary names and recipes; it runs once, at common setup. */
    public static final List<Runnable> DEFERRED_ITEM_INIT = new ArrayList<>();

    public GT_API() {
        IEventBus tModBus = FMLJavaModLoadingContext.get().getModEventBus();
        GT6CraftingDispatcher.register(tModBus);
        // enqueueWork defers the call, so the list runs as queued work of common setup, not inside
        // this listener.
        tModBus.addListener((FMLCommonSetupEvent aEvent) -> aEvent.enqueueWork(GT_API::deferredItemInit));
        // The furnace's recipes are those of the smelting list, made when a machine asks.
        RM.Furnace.add((aMap, aInputs) -> {
            // Only the first input counts; with none, the output is CS.NI, which is null.
            ItemStack tOutput = aInputs.length == 0 ? CS.NI : FurnaceRecipes.smelting().getSmeltingResult(aInputs[0]);
            // A fresh recipe is built on every call and never added to mRecipeList. It takes one
            // of the first input and gives the smelting output: 3 crushed copper give a recipe of
            // 1 crushed copper to a copy of the ingot.
            return ST.invalid(tOutput) ? null : new zallarix.recipes.Recipe(ST.array(ST.amount(1, aInputs[0])), ST.array(ST.copy(tOutput)));
        });
        // The recipes are loaded before the server has a Level, so they are held back until it has started.
        MinecraftForge.EVENT_BUS.addListener((ServerAboutToStartEvent aEvent) -> FurnaceRecipes.smelting().restoreVanilla(aEvent.getServer().m_129894_().m_44013_(RecipeType.f_44108_), aEvent.getServer().m_129783_()));
        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent aEvent) -> {
            // Set first so resumeVanilla gets the overworld and look-ups without a Level have one
            // from here on.
            CS.DW = aEvent.getServer().m_129783_();
            FurnaceRecipes.smelting().resumeVanilla(CS.DW);
            // An empty transaction publishes what the deferred item init changed.
            FurnaceRecipes.beginChange();
            FurnaceRecipes.endChange();
        });
    }

    private static void deferredItemInit() {
        // This flag is true only while the tasks run; sDeferredItemInitDone stays true afterwards.
        sDeferredItemInitRunning = true;
        try {
            for (Runnable tWork : DEFERRED_ITEM_INIT) tWork.run();
        } finally {
            sDeferredItemInitRunning = false;
            sDeferredItemInitDone = true;
        }
    }

    /**
     * Drops the server's recipes with these ids and passes every other one through the furnace
     * channels' NativeFilter, so native cooking recipes lose the inputs the channels own.
     */
    public static void removeDatapackRecipes(MinecraftServer aServer, Set<ResourceLocation> aIDs) {
        // The filter is built on the overworld, so this needs a server that has a Level.
        FurnaceRecipes.NativeFilter tFilter = new FurnaceRecipes.NativeFilter(aServer.m_129783_());
        List<Recipe<?>> tRecipes = new ArrayList<>();
        // Each kept recipe is replaced by whatever tFilter.filter returns, and the new list then
        // replaces the server's whole recipe set.
        for (Recipe<?> tRecipe : aServer.m_129894_().m_44051_()) if (!aIDs.contains(tRecipe.m_6423_())) tRecipes.add(tFilter.filter(tRecipe));
        aServer.m_129894_().m_44024_(tRecipes);
    }
}
