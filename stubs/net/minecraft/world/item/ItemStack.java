// Stand-in for the host (Minecraft 1.20.1): an amount of an item with its damage and data tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item mItem;
    private int mCount, mDamage;
    private CompoundTag mTag;

    public ItemStack(Item aItem) { this(aItem, 1); }

    public ItemStack(Item aItem, int aCount) { mItem = aItem; mCount = aCount; }

    public Item m_41720_() { return mItem; }

    public boolean m_41619_() { return mItem == null || mCount <= 0; }

    public int m_41613_() { return mCount; }

    public void m_41764_(int aCount) { mCount = aCount; }

    public int m_41773_() { return mDamage; }

    /**
     * Damage is kept apart from the tag and may go below 0; the real stack stores max(0, damage)
     * in its tag.
     */
    public void m_41721_(int aDamage) { mDamage = aDamage; }

    public CompoundTag m_41783_() { return mTag; }

    public void m_41751_(CompoundTag aTag) { mTag = aTag; }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack rCopy = new ItemStack(mItem, mCount);
        rCopy.mDamage = mDamage;
        rCopy.mTag = mTag == null ? null : mTag.m_6426_();
        return rCopy;
    }

    public boolean hasCraftingRemainingItem() { return mItem != null && mItem.mCraftingRemainder != null; }

    public ItemStack getCraftingRemainingItem() { return hasCraftingRemainingItem() ? new ItemStack(mItem.mCraftingRemainder) : f_41583_; }
}
