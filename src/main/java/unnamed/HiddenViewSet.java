package unnamed;

/**
 * Marks which child indices are hidden, as bits.
 */
public final class HiddenViewSet {
    public long bits;
    public HiddenViewSet next;

    public boolean isHidden(int index) {
        if (index >= 64) {
            // Index 70 checks bit 6 of the next word. A missing word means the index is not
            // hidden.
            return next != null && next.isHidden(index - 64);
        }
        return (bits & (1L << index)) != 0;
    }

    public void setHidden(int index) {
        if (index >= 64) {
            if (next == null) {
                next = new HiddenViewSet();
            }
            next.setHidden(index - 64);
        } else {
            bits |= 1L << index;
        }
    }

    public void clearHidden(int index) {
        if (index >= 64) {
            // Clearing an index past the end of the chain allocates nothing.
            if (next != null) {
                next.clearHidden(index - 64);
            }
        } else {
            bits &= ~(1L << index);
        }
    }
}
