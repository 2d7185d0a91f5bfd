/*
 * Shared ItemStack helpers: null and empty stacks count alike as invalid, and most helpers give
 * CS.NI for them rather than a stack. Stacks are built and copied with metadata kept as damage.
 * They are compared by item, metadata and tag, with 32767 and flattened item families acting as
 * wildcards. CONTAINERS records per stack what a crafting grid leaves behind and is read through
 * containerItemGT.
 */
package zallarix.util;

import java.util.Objects;

import zallarix.code.ItemStackContainer;
import zallarix.code.ItemStackMap;
import zallarix.data.CS;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * ItemStack helpers. Metadata is the stack's damage value; 32767 stands for any.
 */
public class ST {
    /** the container item each stack leaves in a crafting grid; an empty stack for none at all. */
    public static final ItemStackMap<ItemStackContainer, ItemStack> CONTAINERS = new ItemStackMap<>();

    /** @return a copy with this amount, or CS.NI for an invalid stack. */
    public static ItemStack amount(long aAmount, ItemStack aStack) {
        if (invalid(aStack)) return CS.NI;
        // Copies first so the caller's stack keeps its own amount.
        ItemStack rStack = aStack.m_41777_();
        // The long is truncated to int: 4294967297 becomes 1, and 2147483648 becomes a negative
        // count.
        rStack.m_41764_((int) aAmount);
        return rStack;
    }

    public static ItemStack[] array(ItemStack... aStacks) { return aStacks; }

    /** @return a copy of the container recorded for this stack, or null when none is recorded. */
    public static ItemStack containerItemGT(ItemStack aStack) {
        ItemStack tContainer = CONTAINERS.get(new ItemStackContainer(aStack));
        // Null (nothing recorded) stays distinct from a recorded empty stack (no container); the
        // copy keeps callers from altering the shared entry.
        return tContainer == null ? null : tContainer.m_41777_();
    }

    public static ItemStack copy(ItemStack aStack) { return aStack == null ? CS.NI : aStack.m_41777_(); }

    public static boolean edible(ItemStack aStack) { return valid(aStack) && aStack.m_41720_().m_41472_(); }

    /**
     * @return whether both are the same item with the same metadata; metadata 32767 matches any, and
     * any item of the same flattened family. NBT is compared unless aIgnoreNBT.
     */
    public static boolean equal(ItemStack aStack1, ItemStack aStack2, boolean aIgnoreNBT) {
        if (aStack1 == null || aStack2 == null) return false;
        boolean tWildcard = meta(aStack1) == 32767 || meta(aStack2) == 32767;
        // Example: item X at 32767 against item Y at 3, both in one flattened family, passes here
        // and then skips the metadata check; X at 0 against Y at 3 fails, family or not.
        if (item(aStack1) != item(aStack2) && !(tWildcard && CS.Flattened.sameFamily(item(aStack1), item(aStack2)))) return false;
        return (tWildcard || meta(aStack1) == meta(aStack2)) && (aIgnoreNBT || Objects.equals(aStack1.m_41783_(), aStack2.m_41783_()));
    }

    public static boolean invalid(ItemStack aStack) { return aStack == null || aStack.m_41619_(); }

    public static boolean valid(ItemStack aStack) { return !invalid(aStack); }

    public static Item item(ItemStack aStack) { return aStack == null ? null : aStack.m_41720_(); }

    /** @return a stack of this item, amount and metadata, or CS.NI without an item. */
    public static ItemStack make(Item aItem, long aAmount, long aMeta) {
        if (aItem == null) return CS.NI;
        ItemStack rStack = new ItemStack(aItem, (int) aAmount);
        rStack.m_41721_((int) aMeta);
        return rStack;
    }

    /**
     * A null stack reads as metadata 0, never as the 32767 wildcard.
     */
    public static int meta(ItemStack aStack) { return aStack == null ? 0 : aStack.m_41773_(); }

    /** @return the registry name of the stack's item, such as "minecraft:stone". */
    public static String regName(ItemStack aStack) { return BuiltInRegistries.f_257033_.m_7981_(item(aStack)).toString(); }
}
