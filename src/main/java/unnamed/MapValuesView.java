/*
 * Exposes the values of an ArrayMapCompat as a live Collection. Queries and removals go straight
 * to the backing map through its size, valueAt, indexOf and removeAt, so changes show on both
 * sides. Only toArray copies values out, and adding is rejected.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView implements Collection {

    public final ArrayMapCompat map;

    public MapValuesView(ArrayMapCompat map) {
        this.map = map;
    }

    @Override
    public final int size() {
        return map.size;
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final boolean contains(Object obj) {
        // A value counts as present when the map's indexOf reports a non-negative index.
        return map.indexOf(obj) >= 0;
    }

    @Override
    public final Iterator iterator() {
        return new SourceIterator(map, (byte) 1);
    }

    @Override
    public final Object[] toArray() {
        final ArrayMapCompat m = map;
        int s = m.size;
        Object[] res = new Object[s];
        for (int i = 0; i < s; i++)
            res[i] = m.valueAt(i);
        return res;
    }

    @Override
    public final Object[] toArray(Object arr[]) {
        final ArrayMapCompat m = map;
        int s = m.size;
        // A too-short array is replaced by a new one of the same component type and exact size.
        if (arr.length < s)
            arr = (Object[]) Array.newInstance(arr.getClass().getComponentType(), s);
        for (int i = 0; i < s; i++)
            arr[i] = m.valueAt(i);
        // Marks the end of the copied values in a larger array; e.g. with 3 values and a 5-slot
        // array, slot 3 becomes null and slot 4 keeps its old content.
        if (arr.length > s)
            arr[s] = null;
        return arr;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object obj) {
        final ArrayMapCompat m = map;
        int i = m.indexOf(obj);
        if (i >= 0) {
            m.removeAt(i);
            return true;
        }
        return false;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        // An empty argument yields true.
        for (Object aCollection : collection)
            if (!contains(aCollection))
                return false;
        return true;
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        final ArrayMapCompat m = map;
        int N = m.size;
        boolean r = false;
        for (int i = 0; i < N; i++) {
            if (collection.contains(m.valueAt(i))) {
                m.removeAt(i);
                // After a removal, i and N both drop by one, so the same index is tested again
                // against a smaller bound; e.g. with 3 values and a match at 0, the next test is
                // index 0 with N = 2.
                i--;
                N--;
                r = true;
            }
        }
        return r;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        final ArrayMapCompat m = map;
        int N = m.size;
        boolean r = false;
        for (int i = 0; i < N; i++) {
            if (!collection.contains(m.valueAt(i))) {
                m.removeAt(i);
                // Uses the same index rewind as removeAll, but removes the values the argument
                // lacks.
                i--;
                N--;
                r = true;
            }
        }
        return r;
    }

    @Override
    public final void clear() {
        map.clear();
    }
}
