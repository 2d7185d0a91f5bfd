// Stand-in for the host (Minecraft 1.20.1, as Forge patches it): what a recipe slot accepts. A plain
// ingredient accepts its items whatever their damage; Forge's own kinds go through their serializer.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.IIngredientSerializer;

public class Ingredient implements Predicate<ItemStack> {
    private final ItemStack[] mItems;

    protected Ingredient(ItemStack[] aItems) { mItems = aItems; }

    public static Ingredient m_43929_(Item... aItems) { return new Ingredient(Arrays.stream(aItems).map(ItemStack::new).toArray(ItemStack[]::new)); }

    /**
     * Empty stacks are kept here; the real factory drops them.
     */
    public static Ingredient m_43921_(Stream<ItemStack> aStacks) { return new Ingredient(aStacks.toArray(ItemStack[]::new)); }

    /** the stacks it accepts, for showing. */
    public ItemStack[] m_43908_() { return mItems; }

    /**
     * An ingredient with no items matches nothing here, not even an empty stack; the real one
     * accepts only empty stacks.
     */
    @Override public boolean test(ItemStack aStack) {
        if (aStack == null) return false;
        for (ItemStack tItem : m_43908_()) if (tItem.m_41720_() == aStack.m_41720_()) return true;
        return false;
    }

    /** whether it is a plain list of items. */
    public boolean isSimple() { return true; }

    public JsonElement m_43942_() {
        JsonArray rItems = new JsonArray();
        for (ItemStack tItem : mItems) {
            JsonObject tJSON = new JsonObject();
            tJSON.addProperty("item", BuiltInRegistries.f_257033_.m_7981_(tItem.m_41720_()).toString());
            rItems.add(tJSON);
        }
        return rItems.size() == 1 ? rItems.get(0) : rItems;
    }

    public static Ingredient m_43917_(JsonElement aJSON) { return CraftingHelper.getIngredient(aJSON); }

    /** writes the items, or -1, the serializer's id and what the serializer writes. */
    @SuppressWarnings("unchecked")
    public void m_43923_(FriendlyByteBuf aBuf) {
        if (isSimple()) {
            aBuf.m_130130_(mItems.length);
            for (ItemStack tItem : mItems) aBuf.m_130055_(tItem);
            return;
        }
        IIngredientSerializer<Ingredient> tSerializer = (IIngredientSerializer<Ingredient>) ((AbstractIngredient) this).getSerializer();
        aBuf.m_130130_(-1).m_130085_(CraftingHelper.getID(tSerializer));
        tSerializer.write(aBuf, this);
    }

    public static Ingredient m_43940_(FriendlyByteBuf aBuf) {
        int tSize = aBuf.m_130242_();
        if (tSize == -1) return CraftingHelper.getIngredient(aBuf.m_130281_(), aBuf);
        ItemStack[] tItems = new ItemStack[tSize];
        for (int i = 0; i < tSize; i++) tItems[i] = aBuf.m_130267_();
        return new Ingredient(tItems);
    }
}
