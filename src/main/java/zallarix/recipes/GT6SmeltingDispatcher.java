/*
 * Routes smelting of any single input through the dispatch from FurnaceRecipes.smelting(). The
 * superclass gets a fixed ingredient, a fixed result and 200, so those values are the same for
 * every instance. A match assembles slot 0 and caches a valid result per thread for m_8043_.
 * Assembly recomputes from slot 0, and the only data the serializer stores is xp.
 */
package zallarix.recipes;

import com.google.gson.JsonObject;

import zallarix.util.ST;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;

/**
 * A {@link SmeltingRecipe} that hands the single input slot to {@link FurnaceRecipes#smelting()}
 * and yields whatever that dispatch assembles.
 */
public final class GT6SmeltingDispatcher extends SmeltingRecipe {
    public static final RecipeSerializer<GT6SmeltingDispatcher> SERIALIZER = new RecipeSerializer<GT6SmeltingDispatcher>() {
        @Override
        public GT6SmeltingDispatcher m_6729_(ResourceLocation aID, JsonObject aJSON) {
            // Without an "xp" key the recipe gets 0.0F, and the dispatch gets the same value.
            return new GT6SmeltingDispatcher(aID, GsonHelper.m_13820_(aJSON, "xp", 0.0F));
        }

        @Override
        public GT6SmeltingDispatcher m_8005_(ResourceLocation aID, FriendlyByteBuf aBuf) {
            // Reads the single float that m_6178_ writes; both sides must agree on this one-field
            // layout.
            return new GT6SmeltingDispatcher(aID, aBuf.readFloat());
        }

        @Override
        public void m_6178_(FriendlyByteBuf aBuf, GT6SmeltingDispatcher aRecipe) {
            aBuf.writeFloat(aRecipe.m_43750_());
        }
    };

    /**
     * Created in the constructor and shared by the match, assemble and showcase paths of this
     * instance.
     */
    private final FurnaceRecipes.Dispatch mDispatch;
    // Result of the last successful match on this thread, shown by m_8043_.
    private final ThreadLocal<ItemStack> mMatchedResult = new ThreadLocal<>();

    public GT6SmeltingDispatcher(ResourceLocation aID, float aXP) {
        super(aID, "", CookingBookCategory.MISC, Ingredient.m_43929_(Items.f_42127_), new ItemStack(Items.f_41962_), aXP, 200);
        // The inner-class creation binds this Dispatch to the object smelting() returns.
        mDispatch = FurnaceRecipes.smelting().new Dispatch(aXP);
    }

    @Override
    public boolean m_5818_(Container aInput, Level aLevel) {
        // Only slot 0 counts toward the match.
        ItemStack tResult = mDispatch.assemble(aInput.m_8020_(0));
        // A miss removes the cached stack so m_8043_ cannot show a result left from an earlier
        // match.
        if (ST.valid(tResult)) mMatchedResult.set(tResult);
        else mMatchedResult.remove();
        return ST.valid(tResult);
    }

    @Override
    public ItemStack m_5874_(Container aInput, RegistryAccess aRegistries) {
        // Recomputes from slot 0 rather than trusting mMatchedResult, which may belong to a
        // different container check.
        return mDispatch.assemble(aInput.m_8020_(0));
    }

    @Override
    public ItemStack m_8043_(RegistryAccess aRegistries) {
        ItemStack tResult = mMatchedResult.get();
        // Falls back to the superclass's fixed result when this thread has no valid cached stack.
        return ST.valid(tResult) ? ST.copy(tResult) : super.m_8043_(aRegistries);
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> rInputs = NonNullList.m_122779_();
        List<ItemStack> tInputs = mDispatch.showcase();
        // All showcased stacks go into one ingredient for the one slot; none leaves the list
        // empty.
        if (!tInputs.isEmpty()) rInputs.add(Ingredient.m_43921_(tInputs.stream()));
        return rInputs;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return SERIALIZER;
    }
}
