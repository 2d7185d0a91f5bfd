// Stand-in for the host (Minecraft 1.20.1): a crafting recipe whose ingredients may lie anywhere in
// the grid.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation mID;
    private final String mGroup;
    private final CraftingBookCategory mCategory;
    private final ItemStack mResult;
    private final NonNullList<Ingredient> mIngredients;

    public ShapelessRecipe(ResourceLocation aID, String aGroup, CraftingBookCategory aCategory, ItemStack aResult, NonNullList<Ingredient> aIngredients) {
        mID = aID; mGroup = aGroup; mCategory = aCategory; mResult = aResult; mIngredients = aIngredients;
    }

    /** whether each filled slot takes its own ingredient, and no ingredient is left. */
    @Override public boolean m_5818_(Container aGrid, Level aLevel) {
        // Each slot takes the first remaining ingredient that accepts it, with no backtracking:
        // for ingredients [A or B, A], the grid [A, B] fails, because A takes the first ingredient
        // and B finds only A; the real recipe accepts it.
        List<Ingredient> tLeft = new ArrayList<>(mIngredients);
        for (int i = 0; i < aGrid.m_6643_(); i++) if (!aGrid.m_8020_(i).m_41619_()) {
            int tTaken = -1;
            for (int j = 0; j < tLeft.size() && tTaken < 0; j++) if (tLeft.get(j).test(aGrid.m_8020_(i))) tTaken = j;
            if (tTaken < 0) return false;
            tLeft.remove(tTaken);
        }
        return tLeft.isEmpty();
    }

    @Override public ItemStack m_5874_(Container aGrid, RegistryAccess aRegistries) { return mResult.m_41777_(); }

    @Override public boolean m_8004_(int aWidth, int aHeight) { return aWidth * aHeight >= mIngredients.size(); }

    @Override public ItemStack m_8043_(RegistryAccess aRegistries) { return mResult; }

    @Override public NonNullList<Ingredient> m_7527_() { return mIngredients; }

    @Override public ResourceLocation m_6423_() { return mID; }

    @Override public CraftingBookCategory m_245232_() { return mCategory; }

    @Override public RecipeSerializer<?> m_7707_() { return ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("crafting_shapeless")); }

    /** reads "group", "category", "ingredients" and "result" ({"item", "count"}). */
    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override public ShapelessRecipe m_6729_(ResourceLocation aID, JsonObject aJSON) {
            NonNullList<Ingredient> tIngredients = NonNullList.m_122779_();
            // Unlike the real serializer, this does not reject an empty list or one with too many
            // ingredients.
            for (JsonElement tIngredient : aJSON.getAsJsonArray("ingredients")) tIngredients.add(Ingredient.m_43917_(tIngredient));
            JsonObject tResult = aJSON.getAsJsonObject("result");
            // An unknown category throws here; the real serializer falls back to MISC.
            return new ShapelessRecipe(aID, aJSON.has("group") ? aJSON.get("group").getAsString() : "", aJSON.has("category") ? CraftingBookCategory.valueOf(aJSON.get("category").getAsString().toUpperCase(Locale.ROOT)) : CraftingBookCategory.MISC,
                new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(tResult.get("item").getAsString())), tResult.has("count") ? tResult.get("count").getAsInt() : 1), tIngredients);
        }

        @Override public ShapelessRecipe m_8005_(ResourceLocation aID, FriendlyByteBuf aBuf) {
            String tGroup = aBuf.m_130277_();
            CraftingBookCategory tCategory = CraftingBookCategory.values()[aBuf.m_130242_()];
            NonNullList<Ingredient> tIngredients = NonNullList.m_122779_();
            for (int i = aBuf.m_130242_(); i > 0; i--) tIngredients.add(Ingredient.m_43940_(aBuf));
            return new ShapelessRecipe(aID, tGroup, tCategory, aBuf.m_130267_(), tIngredients);
        }

        @Override public void m_6178_(FriendlyByteBuf aBuf, ShapelessRecipe aRecipe) {
            aBuf.m_130070_(aRecipe.mGroup).m_130130_(aRecipe.mCategory.ordinal()).m_130130_(aRecipe.mIngredients.size());
            for (Ingredient tIngredient : aRecipe.mIngredients) tIngredient.m_43923_(aBuf);
            aBuf.m_130055_(aRecipe.mResult);
        }
    }
}
