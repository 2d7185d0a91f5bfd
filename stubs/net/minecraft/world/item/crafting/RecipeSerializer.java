// Stand-in for the host (Minecraft 1.20.1): reads a recipe from JSON and moves it over the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    T m_6729_(ResourceLocation aID, JsonObject aJSON);

    T m_8005_(ResourceLocation aID, FriendlyByteBuf aBuf);

    void m_6178_(FriendlyByteBuf aBuf, T aRecipe);
}
