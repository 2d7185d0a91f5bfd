// Stand-in for the host (Minecraft 1.20.1): a list value of a data tag.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Mixes tag types, unlike Minecraft's.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public ListTag m_6426_() {
        ListTag rCopy = new ListTag();
        for (Tag tTag : this) rCopy.add(tTag.m_6426_());
        return rCopy;
    }
}
