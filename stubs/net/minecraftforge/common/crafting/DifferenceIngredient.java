// Stand-in for the host (Forge 1.20.1): accepts what one ingredient accepts and another does not.
package net.minecraftforge.common.crafting;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Extends Ingredient directly, without a serializer; Forge's is an AbstractIngredient with its
 * own.
 */
public class DifferenceIngredient extends Ingredient {
    private final Ingredient mBase, mSubtracted;

    private DifferenceIngredient(Ingredient aBase, Ingredient aSubtracted) {
        super(Arrays.stream(aBase.m_43908_()).filter(aStack -> !aSubtracted.test(aStack)).toArray(ItemStack[]::new));
        mBase = aBase;
        mSubtracted = aSubtracted;
    }

    public static DifferenceIngredient of(Ingredient aBase, Ingredient aSubtracted) { return new DifferenceIngredient(aBase, aSubtracted); }

    @Override public boolean test(ItemStack aStack) { return mBase.test(aStack) && !mSubtracted.test(aStack); }
}
