package zallarix.item;

import net.minecraft.world.item.ItemStack;

/**
 * An item that decides its own smelting experience.
 */
public interface IItemSmeltingExperience {
    /** @return the experience for smelting into this stack, or -1 to use the smelting table's. */
    float getSmeltingExperience(ItemStack aStack);
}
