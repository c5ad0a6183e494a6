/*
 * A Set over an ArrayMapCompat's entries that copies nothing. size reads the map's count, and
 * contains looks up the key and compares values. Each entry the iterator hands out reads and
 * writes the map at its index. The iterator walks index 0 to an end fixed when it was made. Its
 * own remove moves index and end back to stay in step; changes made to the map any other way do
 * not.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Live view of a map's entries; an entry's setValue and the iterator's remove write through.
 */
public final class EntrySetView extends AbstractSet {
    public final ArrayMapCompat map;

    public EntrySetView(ArrayMapCompat map) {
        this.map = map;
    }

    @Override
    public final int size() {
        return map.size;
    }

    @Override
    public final boolean contains(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) o;
        int index = map.indexOfKey(entry.getKey());
        // A matching key with a different value is not contained; Objects.equals lets two null
        // values match.
        return index >= 0 && Objects.equals(map.valueAt(index), entry.getValue());
    }

    @Override
    public final Iterator iterator() {
        return new Iterator() {
            int index = -1;
            int end = map.size - 1;
            boolean canRemove;

            @Override
            public boolean hasNext() {
                return index < end;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // The entry keeps the position, not the key and value, so it reads whatever sits
                // at that index later.
                final int position = ++index;
                canRemove = true;
                return new Map.Entry() {
                    @Override
                    public Object getKey() {
                        return map.keyAt(position);
                    }

                    @Override
                    public Object getValue() {
                        return map.valueAt(position);
                    }

                    @Override
                    public Object setValue(Object value) {
                        return map.setValueAt(position, value);
                    }

                    @Override
                    public boolean equals(Object o) {
                        return o instanceof Map.Entry && Objects.equals(getKey(), ((Map.Entry) o).getKey())
                                && Objects.equals(getValue(), ((Map.Entry) o).getValue());
                    }

                    @Override
                    public int hashCode() {
                        // XOR of the key and value hashes is the Map.Entry rule, so these entries
                        // hash like entries from other maps.
                        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
                    }

                    @Override
                    public String toString() {
                        return getKey() + "=" + getValue();
                    }
                };
            }

            @Override
            public void remove() {
                if (!canRemove) {
                    throw new IllegalStateException();
                }
                // Moving index back makes the next call return the element that slid into the
                // freed slot. For example, removing index 2 of 5 sets index to 1 and end to 3, and
                // next then returns the old index 3, which is now at 2.
                map.removeAt(index--);
                end--;
                // A second remove without a next in between throws, as Iterator requires.
                canRemove = false;
            }
        };
    }
}
