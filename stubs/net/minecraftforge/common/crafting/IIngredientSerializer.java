// Stand-in for the host (Forge 1.20.1): reads and writes one kind of ingredient.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.crafting.Ingredient;

public interface IIngredientSerializer<T extends Ingredient> {
    T parse(FriendlyByteBuf aBuf);

    T parse(JsonObject aJSON);

    void write(FriendlyByteBuf aBuf, T aIngredient);
}
