// Stand-in for the host (Minecraft 1.20.1): sets of stacks that keep the first of each kind.
package net.minecraft.world.item;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemStackLinkedSet {
    /** a set in insertion order that holds one stack per item, damage and data tag. */
    public static Set<ItemStack> m_261170_() {
        Map<List<Object>, ItemStack> tStacks = new LinkedHashMap<>();
        // contains compares stacks by identity here; the real set uses the item-and-tag test that
        // add uses.
        return new AbstractSet<>() {
            @Override public boolean add(ItemStack aStack) { return tStacks.putIfAbsent(Arrays.asList(aStack.m_41720_(), aStack.m_41773_(), aStack.m_41783_()), aStack) == null; }

            @Override public Iterator<ItemStack> iterator() { return tStacks.values().iterator(); }

            @Override public int size() { return tStacks.size(); }
        };
    }
}
