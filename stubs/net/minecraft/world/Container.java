// Stand-in for the host (Minecraft 1.20.1): the slots a recipe reads.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    /** the stack in slot aSlot. */
    ItemStack m_8020_(int aSlot);

    /** the number of slots. */
    int m_6643_();
}
