// Stand-in for the host (Minecraft 1.20.1): the serializer of crafting recipes that carry only their
// id and category.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    public interface Factory<T> {
        T create(ResourceLocation aID, CraftingBookCategory aCategory);
    }

    private final Factory<T> mFactory;

    public SimpleCraftingRecipeSerializer(Factory<T> aFactory) { mFactory = aFactory; }

    @Override public T m_6729_(ResourceLocation aID, JsonObject aJSON) {
        // An unknown category throws here; the real serializer falls back to MISC.
        return mFactory.create(aID, aJSON.has("category") ? CraftingBookCategory.valueOf(aJSON.get("category").getAsString().toUpperCase(Locale.ROOT)) : CraftingBookCategory.MISC);
    }

    @Override public T m_8005_(ResourceLocation aID, FriendlyByteBuf aBuf) { return mFactory.create(aID, CraftingBookCategory.values()[aBuf.m_130242_()]); }

    @Override public void m_6178_(FriendlyByteBuf aBuf, T aRecipe) { aBuf.m_130130_(aRecipe.m_245232_().ordinal()); }
}
