/*
 * Key pairing an item with a metadata number; only these two are kept, so stacks of any count
 * share one key.
 */
package zallarix.code;

import java.util.Objects;

import zallarix.util.ST;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A map key for stacks: their item and metadata.
 */
public class ItemStackContainer {
    public final Item mItem;
    public final int mMeta;

    public ItemStackContainer(ItemStack aStack) { this(ST.item(aStack), ST.meta(aStack)); }

    public ItemStackContainer(Item aItem, int aMeta) { mItem = aItem; mMeta = aMeta; }

    /**
     * Items compare by ==, so two keys match only on the same Item instance and the same metadata.
     */
    @Override public boolean equals(Object aOther) { return aOther instanceof ItemStackContainer tOther && tOther.mItem == mItem && tOther.mMeta == mMeta; }

    @Override public int hashCode() { return Objects.hash(mItem, mMeta); }
}
