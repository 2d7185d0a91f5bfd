// Stand-in for the host (Minecraft 1.20.1): a recipe of a furnace, smoker or blast furnace, one input
// slot and one result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<Container> {
    private final RecipeType<?> mType;
    private final ResourceLocation mID;
    private final String mGroup;
    private final CookingBookCategory mCategory;
    private final Ingredient mIngredient;
    private final ItemStack mResult;
    private final float mXP;
    private final int mTime;

    public AbstractCookingRecipe(RecipeType<?> aType, ResourceLocation aID, String aGroup, CookingBookCategory aCategory, Ingredient aIngredient, ItemStack aResult, float aXP, int aTime) {
        mType = aType; mID = aID; mGroup = aGroup; mCategory = aCategory; mIngredient = aIngredient; mResult = aResult; mXP = aXP; mTime = aTime;
    }

    @Override public boolean m_5818_(Container aInput, Level aLevel) { return mIngredient.test(aInput.m_8020_(0)); }

    @Override public ItemStack m_5874_(Container aInput, RegistryAccess aRegistries) { return mResult.m_41777_(); }

    @Override public boolean m_8004_(int aWidth, int aHeight) { return true; }

    @Override public ItemStack m_8043_(RegistryAccess aRegistries) { return mResult; }

    @Override public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> rIngredients = NonNullList.m_122779_();
        rIngredients.add(mIngredient);
        return rIngredients;
    }

    /** the experience. */
    public float m_43750_() { return mXP; }

    /** the cooking time in ticks. */
    public int m_43753_() { return mTime; }

    public String m_6076_() { return mGroup; }

    public CookingBookCategory m_245534_() { return mCategory; }

    @Override public ResourceLocation m_6423_() { return mID; }

    @Override public RecipeType<?> m_6671_() { return mType; }
}
