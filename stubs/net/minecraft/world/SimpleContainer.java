// Stand-in for the host (Minecraft 1.20.1): a container that holds the given stacks.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] mSlots;

    public SimpleContainer(ItemStack... aSlots) { mSlots = aSlots; }

    @Override public ItemStack m_8020_(int aSlot) { return mSlots[aSlot]; }

    @Override public int m_6643_() { return mSlots.length; }
}
