/*
 * Map from item-and-metadata keys to values. put and get go straight to a backing map chosen at
 * construction, and other AbstractMap methods work through its entrySet. containsKey(ItemStack,
 * boolean) adds a wildcard check on top.
 */
package zallarix.code;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import zallarix.util.ST;

import net.minecraft.world.item.ItemStack;

/**
 * A map keyed by item and metadata.
 */
public class ItemStackMap<K extends ItemStackContainer, V> extends AbstractMap<K, V> {
    private final Map<K, V> mMap;

    public ItemStackMap() { this(true); }

    /** @param aShared whether other threads change it while it is read. */
    public ItemStackMap(boolean aShared) { mMap = aShared ? new ConcurrentHashMap<>() : new HashMap<>(); }

    @Override public V put(K aKey, V aValue) { return mMap.put(aKey, aValue); }

    @Override public V get(Object aKey) { return mMap.get(aKey); }

    @Override public Set<Map.Entry<K, V>> entrySet() { return mMap.entrySet(); }

    /** @return whether the stack's item and metadata are a key, or, with aWildcard, its item with metadata 32767. */
    public boolean containsKey(ItemStack aStack, boolean aWildcard) {
        // Exact key first: a copper stack misses under its own metadata but, with aWildcard, still
        // hits a key put as (copper, 32767).
        return mMap.containsKey(new ItemStackContainer(aStack)) || (aWildcard && mMap.containsKey(new ItemStackContainer(ST.item(aStack), 32767)));
    }
}
