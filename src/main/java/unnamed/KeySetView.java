/*
 * A Set view over an ArrayMapCompat's keys. Size and membership read the map, and remove and clear
 * change the map itself.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live view of a map's keys; removals write through to the map.
 */
public final class KeySetView extends AbstractSet {
    public final ArrayMapCompat map;

    public KeySetView(ArrayMapCompat map) {
        this.map = map;
    }

    @Override
    public final int size() {
        return map.size;
    }

    @Override
    public final boolean contains(Object key) {
        return map.containsKey(key);
    }

    @Override
    public final boolean remove(Object key) {
        // Looks the key up once and removes by that index. A missing key leaves the map untouched
        // and gives false.
        int index = map.indexOfKey(key);
        if (index < 0) {
            return false;
        }
        map.removeAt(index);
        return true;
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final Iterator iterator() {
        return new SourceIterator(map, (byte) 0);
    }
}
