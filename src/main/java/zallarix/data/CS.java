/*
 * Holds the mod's constants and the state several classes share: CS.DW, set by GT_API once the
 * server has started, and the Flattened family table.
 */
package zallarix.data;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

/**
 * Constants and shared state.
 */
public class CS {
    /** No Item. */
    public static final ItemStack NI = null;
    /** Zero length array of Fluids. */
    public static final FluidStack[] ZL_FS = new FluidStack[0];
    /** The Level that look-ups without one use: the overworld, once the server has started. */
    public static Level DW = null;
    /** Where errors and notes are printed. */
    public static final PrintStream ERR = System.err, OUT = System.out;

    /**
     * Items that were one item with several metadata values before the flattening, grouped into
     * families under a head item.
     */
    public static class Flattened {
        /**
         * Maps each member, and the head itself, to the head; a plain HashMap with no
         * synchronization.
         */
        private static final Map<Item, Item> HEADS = new HashMap<>();

        /** puts the head and its members into one family. */
        public static void family(Item aHead, Item... aMembers) {
            HEADS.put(aHead, aHead);
            // An item put into a second family moves to that family's head, since the later put
            // wins.
            for (Item tMember : aMembers) HEADS.put(tMember, aHead);
        }

        /** @return the head item of this item's family, or null when it has none. */
        public static Item headItemOf(Item aItem) { return HEADS.get(aItem); }

        /** @return whether both items are in the same family. */
        public static boolean sameFamily(Item aFirst, Item aSecond) {
            Item tHead = headItemOf(aFirst);
            // After family(CRUSHED, PURIFIED), both have head CRUSHED and are the same family; an
            // item in no family has head null and is not even in a family with itself.
            return tHead != null && tHead == headItemOf(aSecond);
        }
    }
}
