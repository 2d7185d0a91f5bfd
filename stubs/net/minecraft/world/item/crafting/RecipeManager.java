// Stand-in for the host (Minecraft 1.20.1): the server's recipes by id, loaded from data pack JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private Map<ResourceLocation, Recipe<?>> mRecipes = new LinkedHashMap<>();

    /** replaces all recipes with those read from the JSON, by id. */
    public void m_5787_(Map<ResourceLocation, JsonElement> aJSON) {
        List<Recipe<?>> tRecipes = new ArrayList<>();
        // One recipe that fails to read stops the whole load here and keeps the old recipes; the
        // real manager logs that recipe and skips it.
        aJSON.forEach((aID, aRecipe) -> tRecipes.add(m_44045_(aID, aRecipe.getAsJsonObject())));
        m_44024_(tRecipes);
    }

    /** reads a recipe through the serializer that its "type" names. */
    public static Recipe<?> m_44045_(ResourceLocation aID, JsonObject aJSON) {
        // A missing "type" gives a NullPointerException here, not the real JsonSyntaxException.
        RecipeSerializer<?> tSerializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(aJSON.get("type").getAsString()));
        if (tSerializer == null) throw new JsonSyntaxException("Invalid or unsupported recipe type '" + aJSON.get("type") + "'");
        return tSerializer.m_6729_(aID, aJSON);
    }

    public Collection<Recipe<?>> m_44051_() { return mRecipes.values(); }

    /** every recipe of this type. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> aType) {
        return mRecipes.values().stream().filter(aRecipe -> aRecipe.m_6671_() == aType).map(aRecipe -> (T) aRecipe).toList();
    }

    /** the first recipe of this type that the container matches. */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> aType, C aContainer, Level aLevel) {
        return m_44013_(aType).stream().filter(aRecipe -> aRecipe.m_5818_(aContainer, aLevel)).findFirst();
    }

    /** replaces all recipes with these. */
    public void m_44024_(Iterable<Recipe<?>> aRecipes) {
        Map<ResourceLocation, Recipe<?>> tRecipes = new LinkedHashMap<>();
        for (Recipe<?> tRecipe : aRecipes) tRecipes.put(tRecipe.m_6423_(), tRecipe);
        mRecipes = tRecipes;
    }
}
