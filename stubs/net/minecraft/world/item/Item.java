// Stand-in for the host (Minecraft 1.20.1): an item, food or not, with the item it leaves behind in
// a crafting grid.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;

public class Item {
    final FoodProperties mFood;
    final Item mCraftingRemainder;

    public Item(Item.Properties aProperties) {
        mFood = aProperties.mFood;
        mCraftingRemainder = aProperties.mCraftingRemainder;
    }

    /** whether it is food. */
    public boolean m_41472_() { return mFood != null; }

    public static class Properties {
        private FoodProperties mFood;
        private Item mCraftingRemainder;

        public Properties m_41489_(FoodProperties aFood) { mFood = aFood; return this; }

        public Properties m_41495_(Item aRemainder) { mCraftingRemainder = aRemainder; return this; }
    }
}
