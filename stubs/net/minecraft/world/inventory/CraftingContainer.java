// Stand-in for the host (Minecraft 1.20.1): a crafting grid, its slots row by row.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class CraftingContainer extends SimpleContainer {
    public CraftingContainer(ItemStack... aSlots) { super(aSlots); }
}
