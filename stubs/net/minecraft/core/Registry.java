// Stand-in for the host (Minecraft 1.20.1): a registry of values by id.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    /**
     * Unknown ids and values give null here; Minecraft's item registry, being defaulted, gives
     * air.
     */
    private final Map<ResourceLocation, T> mValues = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> mIDs = new IdentityHashMap<>();

    /** the value with this id, or null. */
    public T m_7745_(ResourceLocation aID) { return mValues.get(aID); }

    /** the id of this value, or null. */
    public ResourceLocation m_7981_(T aValue) { return mIDs.get(aValue); }

    @Override public Iterator<T> iterator() { return mValues.values().iterator(); }

    /** registers aValue under aID and returns it. */
    public static <V, T extends V> T m_122965_(Registry<V> aRegistry, ResourceLocation aID, T aValue) {
        aRegistry.mValues.put(aID, aValue);
        aRegistry.mIDs.put(aValue, aID);
        return aValue;
    }
}
