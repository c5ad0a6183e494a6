/*
 * Walks a linked chain of entries from a start node up to and including a bound. It moves forward
 * through next when direction is 0 and backward through prev otherwise. next returns the cursor
 * and advances it, and once the bound has been returned the cursor becomes null, so hasNext turns
 * false. nodeRemoved keeps the iterator usable when an entry is unlinked: a removed bound shifts
 * one step back toward the start, and a removed cursor moves on to its successor.
 */
package unnamed;

import java.util.Iterator;

public final class TreeNodeIterator extends NodeListBase implements Iterator {
    public final byte direction;
    public ImmutableEntry bound;
    public ImmutableEntry cursor;

    public TreeNodeIterator(ImmutableEntry node, ImmutableEntry end, byte direction) {
        this.direction = direction;
        this.bound = end;
        this.cursor = node;
    }

    @Override
    public final void nodeRemoved(ImmutableEntry node) {
        ImmutableEntry end = this.bound;
        // When the removed entry is both the cursor and the bound, it was the last one left, so
        // the iteration ends at once.
        if (end == node && node == this.cursor) {
            this.cursor = null;
            this.bound = null;
            end = null;
        }
        // the bound steps back against the iteration direction
        if (end == node) {
            switch (this.direction) {
                case 0:
                    end = end.prev;
                    break;
                default:
                    end = end.next;
                    break;
            }
            this.bound = end;
        }
        ImmutableEntry current = this.cursor;
        if (current == node) {
            // The cursor advances only while it has not reached the bound; at the bound, or with
            // no bound, it is cleared.
            this.cursor = current != end && end != null ? successor(current) : null;
        }
    }

    public final ImmutableEntry successor(ImmutableEntry node) {
        if (this.direction == 0) {
            return node.next;
        }
        return node.prev;
    }

    @Override
    public final boolean hasNext() {
        return this.cursor != null;
    }

    @Override
    public final Object next() {
        ImmutableEntry result = this.cursor;
        ImmutableEntry finish = this.bound;
        ImmutableEntry nextCursor = null;
        // When the entry returned is the bound itself, the next cursor stays null, so the bound is
        // the final element.
        if (result != finish && finish != null) {
            nextCursor = successor(result);
        }
        this.cursor = nextCursor;
        return result;
    }
}
