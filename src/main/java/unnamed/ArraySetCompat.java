/*
 * Keeps a set of objects in one array, in the order they were added, and finds members by a linear
 * equals scan. Each add, contains and remove therefore costs time in proportion to size. Only the
 * first size slots are live, and the slots after them are kept null so removed objects are not
 * held. Iteration is handed to SourceIterator.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

/**
 * Set kept in one array in insertion order; meant for a few elements.
 */
public final class ArraySetCompat extends AbstractSet {
    public Object[] elements;
    public int size;

    public ArraySetCompat(int capacity) {
        elements = new Object[Math.max(capacity, 0)];
    }

    /**
     * Objects.equals lets null be a member, matched like any other value. The result is -1 when
     * the value is absent.
     */
    public final int indexOf(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(value, elements[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final boolean add(Object value) {
        if (indexOf(value) >= 0) {
            return false;
        }
        if (size == elements.length) {
            // Capacity grows to 4, then by half each time: 4, 6, 9, 13. A zero capacity (negative
            // ones are clamped to 0) grows on the first add.
            elements = Arrays.copyOf(elements, size < 4 ? 4 : size + (size >> 1));
        }
        elements[size++] = value;
        return true;
    }

    @Override
    public final boolean contains(Object value) {
        return indexOf(value) >= 0;
    }

    @Override
    public final boolean remove(Object value) {
        int index = indexOf(value);
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    public final Object removeAt(int index) {
        Object old = elements[index];
        // The tail shifts left by one to keep insertion order, and the freed last slot is nulled.
        System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        elements[--size] = null;
        return old;
    }

    @Override
    public final void clear() {
        // Only live slots need nulling, and the array keeps its capacity.
        Arrays.fill(elements, 0, size, null);
        size = 0;
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final Iterator iterator() {
        return new SourceIterator(this);
    }
}
