/*
 * Finds the ore dictionary data for a stack by trying its exact item and metadata first, then the
 * item's 32767 entry, so data recorded once for every metadata still covers each variant; null or
 * empty stacks have none.
 */
package zallarix.util;

import zallarix.code.ItemStackContainer;
import zallarix.oredict.OreDictItemData;
import zallarix.oredict.OreDictManager;

import net.minecraft.world.item.ItemStack;

/**
 * Ore dictionary helpers.
 */
public class OM {
    /** @return the ore dictionary data recorded for the stack's item and metadata, else for its item with metadata 32767, else null. */
    public static OreDictItemData anydata(ItemStack aStack) {
        if (ST.invalid(aStack)) return null;
        OreDictItemData rData = OreDictManager.INSTANCE.mData.get(new ItemStackContainer(aStack));
        return rData != null ? rData : OreDictManager.INSTANCE.mData.get(new ItemStackContainer(ST.item(aStack), 32767));
    }
}
