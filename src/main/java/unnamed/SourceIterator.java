/*
 * Iterates by index over an ArrayMapCompat's keys (mode 0), its values (mode 1), or an
 * ArraySetCompat's elements (mode 2). The bound is the size captured at construction. remove()
 * deletes the last returned entry from the source and steps both index and size back by one. The
 * element that shifts into the emptied slot is therefore the next one returned, and the bound
 * keeps pace with the source.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SourceIterator implements Iterator {
    public Object source;
    public byte mode;
    public int index;
    public int size;
    public boolean canRemove;

    public SourceIterator(ArraySetCompat lock) {
        this(lock.size);
        mode = 2;
        source = lock;
    }

    public SourceIterator(ArrayMapCompat lock, byte mode) {
        this(lock.size);
        this.mode = mode;
        // Both branches store the same map; only mode decides whether keys or values are read.
        if (mode != 1) {
            source = lock;
        } else {
            source = lock;
        }
    }

    public SourceIterator(int size) {
        // The source's size is captured once, so entries the source gains or loses elsewhere are
        // not seen by the bound.
        this.size = size;
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int position = index;
            byte mode = this.mode;
            Object source = this.source;
            Object value;
            if (mode != 0) {
                if (mode != 1) {
                    // Any mode other than 0 and 1 reads the set's element array directly.
                    value = ((ArraySetCompat) source).elements[position];
                } else {
                    value = ((ArrayMapCompat) source).valueAt(position);
                }
            } else {
                value = ((ArrayMapCompat) source).keyAt(position);
            }
            index++;
            // Each successful next() allows exactly one following remove().
            canRemove = true;
            return value;
        }

        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        if (canRemove) {
            // If next() returned slot 2, index is now 3. Removal deletes slot 2 and moves index
            // back to 2, where the former slot 3 now sits.
            int i = index - 1;
            index = i;
            byte mode = this.mode;
            Object source = this.source;
            switch (mode) {
                case 0:
                    ((ArrayMapCompat) source).removeAt(i);
                    break;
                case 1:
                    ((ArrayMapCompat) source).removeAt(i);
                    break;
                default:
                    ((ArraySetCompat) source).removeAt(i);
                    break;
            }
            // Shrinking the bound keeps hasNext in step with the source after the deletion.
            size--;
            // Only one removal is allowed per next(). A second call goes to
            // Preconditions.throwIllegalState.
            canRemove = false;
        } else {
            Preconditions.throwIllegalState("Call next() before removing an element.");
        }
    }
}
