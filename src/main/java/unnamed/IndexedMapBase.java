package unnamed;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Objects;

/**
 * Map kept in two arrays: the keys' hashes sorted ascending, and the keys and values side by side
 * (key at 2i, value at 2i+1). Lookups are a binary search on the hash.
 */
public class IndexedMapBase {
    public int[] hashes;
    public Object[] keyValues;
    public int size;

    public IndexedMapBase(int capacity) {
        // A negative capacity is treated as zero.
        hashes = new int[Math.max(capacity, 0)];
        keyValues = new Object[Math.max(capacity, 0) * 2];
    }

    public final int indexOfKey(Object key) {
        // A null key is allowed and hashes to 0.
        int hash = key == null ? 0 : key.hashCode();
        int index = Arrays.binarySearch(hashes, 0, size, hash);
        if (index < 0) {
            return index;
        }
        if (Objects.equals(key, keyValues[index * 2])) {
            return index;
        }
        // Equal hashes sit together: look both ways for the key, else return where it would go.
        int end = index + 1;
        for (; end < size && hashes[end] == hash; end++) {
            if (Objects.equals(key, keyValues[end * 2])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (Objects.equals(key, keyValues[i * 2])) {
                return i;
            }
        }
        // The bitwise complement marks a miss and gives the slot after the run of equal hashes.
        // With hashes [3, 5, 5] and an absent key of hash 5, it returns ~3.
        return ~end;
    }

    public final int indexOf(Object value) {
        // Values are not ordered, so this is a linear scan that returns the first match.
        for (int i = 0; i < size; i++) {
            if (Objects.equals(value, keyValues[i * 2 + 1])) {
                return i;
            }
        }
        return -1;
    }

    public final boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public final boolean containsValue(Object value) {
        return indexOf(value) >= 0;
    }

    public final Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? keyValues[index * 2 + 1] : null;
    }

    public final Object keyAt(int index) {
        return keyValues[index * 2];
    }

    public final Object valueAt(int index) {
        return keyValues[index * 2 + 1];
    }

    public final Object setValueAt(int index, Object value) {
        Object old = keyValues[index * 2 + 1];
        keyValues[index * 2 + 1] = value;
        return old;
    }

    public final boolean isEmpty() {
        return size <= 0;
    }

    public final int size() {
        return size;
    }

    public final Object put(Object key, Object value) {
        // This is the size before the search. If it has changed by the time of the insert, the map
        // was modified meanwhile and put throws.
        int expected = size;
        int index = indexOfKey(key);
        if (index >= 0) {
            // An existing key keeps its slot, and the old value is returned.
            return setValueAt(index, value);
        }
        index = ~index;
        if (expected >= hashes.length) {
            // Grows to 4 when below 4, and otherwise by half: 4 becomes 6, and 6 becomes 9.
            int grown = expected < 4 ? 4 : expected + (expected >> 1);
            hashes = Arrays.copyOf(hashes, grown);
            keyValues = Arrays.copyOf(keyValues, grown * 2);
        }
        if (expected != size) {
            throw new ConcurrentModificationException();
        }
        if (index < expected) {
            // Shifts the tail one slot to the right in both arrays to open the insert position.
            System.arraycopy(hashes, index, hashes, index + 1, expected - index);
            System.arraycopy(keyValues, index * 2, keyValues, (index + 1) * 2, (expected - index) * 2);
        }
        hashes[index] = key == null ? 0 : key.hashCode();
        keyValues[index * 2] = key;
        keyValues[index * 2 + 1] = value;
        size++;
        return null;
    }

    public final Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public final Object removeAt(int index) {
        Object old = keyValues[index * 2 + 1];
        int last = size - 1;
        if (index < last) {
            System.arraycopy(hashes, index + 1, hashes, index, last - index);
            System.arraycopy(keyValues, (index + 1) * 2, keyValues, index * 2, (last - index) * 2);
        }
        // The freed last pair is nulled so the array no longer refers to its objects. Hashes
        // beyond size are left as they are.
        keyValues[last * 2] = null;
        keyValues[last * 2 + 1] = null;
        size = last;
        return old;
    }

    public final void clear() {
        // Only the used pairs are cleared, and the arrays keep their length.
        Arrays.fill(keyValues, 0, size * 2, null);
        size = 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof java.util.Map)) return false;
        java.util.Map map = (java.util.Map) other;
        if (map.size() != size) return false;
        for (int i = 0; i < size; i++) {
            Object key = keyAt(i);
            Object value = valueAt(i);
            // The containsKey check tells a null value apart from a key that the other map lacks.
            if (!Objects.equals(value, map.get(key)) || (value == null && !map.containsKey(key))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < size; i++) {
            // Sums key hash XOR value hash over the entries, as java.util.Map defines, so entry
            // order does not matter.
            result += Objects.hashCode(keyAt(i)) ^ Objects.hashCode(valueAt(i));
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (int i = 0; i < size; i++) {
            if (i > 0) builder.append(", ");
            builder.append(keyAt(i)).append('=').append(valueAt(i));
        }
        return builder.append('}').toString();
    }
}
