// Stand-in for the host (Minecraft 1.20.1): the serializer of the plain cooking recipes.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    public interface Factory<T> {
        T create(ResourceLocation aID, String aGroup, CookingBookCategory aCategory, Ingredient aIngredient, ItemStack aResult, float aXP, int aTime);
    }

    private final Factory<T> mFactory;
    private final int mDefaultTime;

    public SimpleCookingSerializer(Factory<T> aFactory, int aDefaultTime) { mFactory = aFactory; mDefaultTime = aDefaultTime; }

    /** reads "group", "category", "ingredient", "result" (an item id), "experience" and "cookingtime". */
    @Override public T m_6729_(ResourceLocation aID, JsonObject aJSON) {
        // An unknown category throws here; the real serializer falls back to MISC.
        return mFactory.create(aID, aJSON.has("group") ? aJSON.get("group").getAsString() : "", aJSON.has("category") ? CookingBookCategory.valueOf(aJSON.get("category").getAsString().toUpperCase(Locale.ROOT)) : CookingBookCategory.MISC,
            Ingredient.m_43917_(aJSON.get("ingredient")), new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(aJSON.get("result").getAsString()))),
            GsonHelper.m_13820_(aJSON, "experience", 0.0F), aJSON.has("cookingtime") ? aJSON.get("cookingtime").getAsInt() : mDefaultTime);
    }

    @Override public T m_8005_(ResourceLocation aID, FriendlyByteBuf aBuf) {
        return mFactory.create(aID, aBuf.m_130277_(), CookingBookCategory.values()[aBuf.m_130242_()], Ingredient.m_43940_(aBuf), aBuf.m_130267_(), aBuf.readFloat(), aBuf.m_130242_());
    }

    @Override public void m_6178_(FriendlyByteBuf aBuf, T aRecipe) {
        aBuf.m_130070_(aRecipe.m_6076_()).m_130130_(aRecipe.m_245534_().ordinal());
        aRecipe.m_7527_().get(0).m_43923_(aBuf);
        aBuf.m_130055_(aRecipe.m_8043_(null)).writeFloat(aRecipe.m_43750_()).m_130130_(aRecipe.m_43753_());
    }
}
