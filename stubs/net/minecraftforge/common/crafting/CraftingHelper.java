// Stand-in for the host (Forge 1.20.1): the ingredient serializers by id, and ingredient JSON.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class CraftingHelper {
    private static final Map<ResourceLocation, IIngredientSerializer<?>> INGREDIENTS = new HashMap<>();

    public static <T extends Ingredient> IIngredientSerializer<T> register(ResourceLocation aKey, IIngredientSerializer<T> aSerializer) {
        INGREDIENTS.put(aKey, aSerializer);
        return aSerializer;
    }

    /** the id of a registered serializer, or null. */
    public static ResourceLocation getID(IIngredientSerializer<?> aSerializer) {
        for (Map.Entry<ResourceLocation, IIngredientSerializer<?>> tEntry : INGREDIENTS.entrySet()) if (tEntry.getValue() == aSerializer) return tEntry.getKey();
        return null;
    }

    public static Ingredient getIngredient(ResourceLocation aType, FriendlyByteBuf aBuf) { return serializer(aType).parse(aBuf); }

    /** an array of ingredients, an ingredient of a registered "type", or a plain {"item": id}. */
    public static Ingredient getIngredient(JsonElement aJSON) {
        // An array becomes one plain ingredient of its members' items and may be empty; Forge
        // makes a compound ingredient and rejects an empty array.
        if (aJSON.isJsonArray()) {
            List<ItemStack> tItems = new ArrayList<>();
            for (JsonElement tElement : aJSON.getAsJsonArray()) tItems.addAll(Arrays.asList(getIngredient(tElement).m_43908_()));
            return Ingredient.m_43921_(tItems.stream());
        }
        JsonObject tJSON = aJSON.getAsJsonObject();
        if (tJSON.has("type")) return serializer(new ResourceLocation(tJSON.get("type").getAsString())).parse(tJSON);
        // A "tag" entry is not read here; the game accepts "item" or "tag".
        return Ingredient.m_43929_(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(tJSON.get("item").getAsString())));
    }

    private static IIngredientSerializer<?> serializer(ResourceLocation aType) {
        IIngredientSerializer<?> rSerializer = INGREDIENTS.get(aType);
        if (rSerializer == null) throw new JsonSyntaxException("Unknown ingredient type: " + aType);
        return rSerializer;
    }
}
