/*
 * Removes an empty Enchantments list from a stack's tag in place and drops the tag once it is
 * empty, so the tag equals an untagged stack's null.
 */
package zallarix.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * Utility functions.
 */
public class UT {
    public static class NBT {
        /**
         * Drops an enchantment list that holds no enchantment, and the tag once nothing is left in it,
         * so that the stack stacks with plain ones. @return the stack.
         */
        public static ItemStack refreshEnchantments(ItemStack aStack) {
            CompoundTag tTag = aStack.m_41783_();
            if (tTag == null) return aStack;
            if (tTag.m_128423_("Enchantments") instanceof ListTag tList && tList.isEmpty()) tTag.m_128473_("Enchantments");
            // Checked even when nothing was removed, so a tag that was already empty is dropped
            // too.
            if (tTag.m_128456_()) aStack.m_41751_(null);
            return aStack;
        }
    }
}
