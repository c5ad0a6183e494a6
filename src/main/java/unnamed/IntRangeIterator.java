/*
 * Yields int values from start toward end by step and returns end as the last value; removal is
 * rejected. The direction follows the sign of step, and an empty range such as start 5, end 3,
 * step 1 starts exhausted.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator {
    public final int step;
    public final int end;
    public boolean hasRemaining;
    public int nextValue;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;

        boolean moveUp = this.step > 0;

        this.hasRemaining = moveUp ? start <= end : start >= end;
        this.nextValue = this.hasRemaining ? start : end;
    }

    @Override
    public final boolean hasNext() {
        return this.hasRemaining;
    }

    @Override
    public final Object next() {
        // Iteration ends only when a value equals end, so end must be start plus whole steps; e.g.
        // 0 to 6 by 2 yields 0, 2, 4, 6.
        int value = this.nextValue;
        if (value == this.end) {
            if (!this.hasRemaining) {
                throw new NoSuchElementException();
            }
            this.hasRemaining = false;
        } else {
            this.nextValue = this.step + value;
        }
        return value;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
