/*
 * Bridges the vanilla crafting grid to the recipes found by CR.matching, leaving CR.VanillaRecipe
 * matches to vanilla. Matching and assembling each run their own lookup on the grid; assembling
 * uses CS.DW as the level, and both exclude vanilla matches alike. Remaining items prefer
 * ST.containerItemGT over the stack's own crafting remainder. The class also owns the
 * DeferredRegister for this serializer and the three cooking dispatcher serializers. register must
 * be given the mod bus so that register and a common setup listener are attached.
 */
package zallarix.recipes;

import zallarix.data.CS;
import zallarix.data.MD;
import zallarix.util.CR;
import zallarix.util.ST;
import zallarix.util.UT;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class GT6CraftingDispatcher extends CustomRecipe {
    /**
     * Built from the constructor reference, so an instance carries only its id and category.
     */
    public static final SimpleCraftingRecipeSerializer<GT6CraftingDispatcher> SERIALIZER = new SimpleCraftingRecipeSerializer<>(GT6CraftingDispatcher::new);
    /**
     * The namespace MD.GAPI.mID is also used for the ingredient serializer id in register.
     */
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, MD.GAPI.mID);

    static {
        // The cooking dispatcher serializers share this register.
        SERIALIZERS.register("gt6_crafting_dispatcher", () -> SERIALIZER);
        // Each name maps to the static SERIALIZER of its dispatcher class, so recipes read under
        // that name use that class's JSON and network readers.
        SERIALIZERS.register("gt6_smoking_dispatcher", () -> GT6SmokingDispatcher.SERIALIZER);
        SERIALIZERS.register("gt6_blasting_dispatcher", () -> GT6BlastingDispatcher.SERIALIZER);
        SERIALIZERS.register("gt6_smelting_dispatcher", () -> GT6SmeltingDispatcher.SERIALIZER);
    }

    /**
     * Registers the serializers on the given mod bus, and the runtime ingredient serializer during common setup.
     */
    public static void register(IEventBus aModBus) {
        // Attaching the register to the mod bus is what makes the four deferred entries appear;
        // without this call none are registered.
        SERIALIZERS.register(aModBus);
        // enqueueWork runs the ingredient serializer registration on the main thread after
        // parallel setup, not on the setup worker thread.
        aModBus.addListener((FMLCommonSetupEvent aEvent) ->
            aEvent.enqueueWork(() -> CraftingHelper.register(
                new ResourceLocation(MD.GAPI.mID, "cooking_runtime_keys"),
                FurnaceRecipes.RUNTIME_INGREDIENT_SERIALIZER)));
    }

    public GT6CraftingDispatcher(ResourceLocation aID, CraftingBookCategory aCategory) {
        super(aID, aCategory);
    }

    // Vanilla recipes are left to vanilla's own handling.
    public boolean matches(CraftingContainer aGrid, Level aLevel) {
        // A null from CR.matching means no recipe fits the grid.
        ICraftingRecipeGT tRecipe = CR.matching(aGrid, aLevel);
        return tRecipe != null && !(tRecipe instanceof CR.VanillaRecipe);
    }

    public ItemStack assemble(CraftingContainer aGrid, RegistryAccess aRegistries) {
        // assemble has no level parameter, so the lookup uses CS.DW. It must keep the same
        // VanillaRecipe exclusion as matches so a grid accepted there also assembles here.
        ICraftingRecipeGT tRecipe = CR.matching(aGrid, CS.DW);
        return tRecipe != null && !(tRecipe instanceof CR.VanillaRecipe)
                ? UT.NBT.refreshEnchantments(tRecipe.getCraftingResult(aGrid)) : ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int aWidth, int aHeight) {
        // Any grid with at least one slot fits: 1x1 gives 1 and is accepted, while a 0-wide grid
        // gives 0 and is refused.
        return aWidth * aHeight >= 1;
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer aGrid) {
        // One empty entry per slot, so slots without a remainder stay empty and indexes line up
        // with the grid.
        NonNullList<ItemStack> rRemaining = NonNullList.m_122780_(aGrid.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < aGrid.m_6643_(); i++) {
            ItemStack tStack = aGrid.m_8020_(i);
            // Empty slots keep their empty entry.
            if (!tStack.m_41619_()) {
                // A non-null GT container item takes precedence, even when it is empty.
                ItemStack tRemainder = ST.containerItemGT(tStack);
                if (tRemainder != null) {
                    // A non-null but invalid GT container item leaves the slot empty and overrides
                    // any vanilla remainder.
                    if (ST.valid(tRemainder)) {
                        rRemaining.set(i, tRemainder);
                    }
                } else if (tStack.hasCraftingRemainingItem()) {
                    rRemaining.set(i, tStack.getCraftingRemainingItem());
                }
            }
        }
        return rRemaining;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return SERIALIZER;
    }

    public NonNullList<ItemStack> m_7457_(Container container) {
        // The cast throws ClassCastException for any container that is not a CraftingContainer;
        // the same holds for m_5874_ and m_5818_ below.
        return getRemainingItems((CraftingContainer) container);
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
}
