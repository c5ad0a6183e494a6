/*
 * Map built on IndexedMapBase, which keeps entries in parallel arrays: one hash slot and two
 * keyValues slots per entry. Each of the entry, key and value views is created on first request
 * and cached in a field, so later calls return the same object. The bulk key operations and putAll
 * go through the base class's containsKey, remove and put.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ArrayMapCompat extends IndexedMapBase implements Map {

    /**
     * Filled on the first entrySet call and reused after that, as the key and value views are.
     */
    public EntrySetView entrySetView;

    public KeySetView keySetView;
    public MapValuesView valuesView;

    @Override
    public final Set entrySet() {
        EntrySetView view = this.entrySetView;
        if (view == null) {
            view = new EntrySetView(this);
            this.entrySetView = view;
        }
        return view;
    }

    /**
     * Stops at the first missing key. An empty collection returns true.
     */
    public final boolean containsAllKeys(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!super.containsKey(it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports a change by comparing the size before and after. Keys that are absent or repeated
     * just leave the size as it is.
     */
    public final boolean removeAllKeys(Collection collection) {
        int previousCount = this.size;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            super.remove(it.next());
        }
        return previousCount != this.size;
    }

    @Override
    public final Set keySet() {
        KeySetView view = this.keySetView;
        if (view == null) {
            view = new KeySetView(this);
            this.keySetView = view;
        }
        return view;
    }

    @Override
    public final void putAll(Map map) {
        // Capacity grows ahead of time to the current size plus the incoming size, e.g. 3 + 4 = 7
        // hashes and 14 keyValues slots, so the puts below can fill it without growing step by
        // step.
        int required = this.size + map.size();
        int expectedCount = this.size;
        int[] currentHashes = this.hashes;
        if (currentHashes.length < required) {
            this.hashes = Arrays.copyOf(currentHashes, required);
            this.keyValues = Arrays.copyOf(this.keyValues, required * 2);
        }
        // Compares against the size captured before growing, and throws if the map changed size in
        // the meantime.
        if (this.size != expectedCount) {
            throw new ConcurrentModificationException();
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        MapValuesView mapValuesView = this.valuesView;
        if (mapValuesView == null) {
            mapValuesView = new MapValuesView(this);
            this.valuesView = mapValuesView;
        }
        return mapValuesView;
    }

    public ArrayMapCompat(int capacity) {
        super(capacity);
    }
}
