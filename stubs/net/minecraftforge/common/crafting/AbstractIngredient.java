// Stand-in for the host (Forge 1.20.1): the base of ingredients with their own matching and
// serializer.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonElement;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public abstract class AbstractIngredient extends Ingredient {
    protected AbstractIngredient() { super(new ItemStack[0]); }

    @Override public abstract boolean isSimple();

    public abstract IIngredientSerializer<? extends Ingredient> getSerializer();

    @Override public abstract JsonElement m_43942_();
}
