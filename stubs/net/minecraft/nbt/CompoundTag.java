// Stand-in for the host (Minecraft 1.20.1): a data tag of named values, equal by content.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys stay in insertion order, unlike Minecraft's CompoundTag, whose HashMap keeps none.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> mValues = new LinkedHashMap<>();

    public Tag m_128365_(String aKey, Tag aValue) { return mValues.put(aKey, aValue); }

    public Tag m_128423_(String aKey) { return mValues.get(aKey); }

    public void m_128473_(String aKey) { mValues.remove(aKey); }

    public boolean m_128456_() { return mValues.isEmpty(); }

    @Override public CompoundTag m_6426_() {
        CompoundTag rCopy = new CompoundTag();
        mValues.forEach((aKey, aValue) -> rCopy.m_128365_(aKey, aValue.m_6426_()));
        return rCopy;
    }

    @Override public boolean equals(Object aOther) { return aOther instanceof CompoundTag tOther && mValues.equals(tOther.mValues); }

    @Override public int hashCode() { return mValues.hashCode(); }
}
