/*
 * Tracks one list item's view, its current and pre-change positions, its state bits, a nested
 * non-recyclable count, the owning ItemListView and links to the holder it shadows or is shadowed
 * by.
 */
package unnamed;

import android.widget.FrameLayout;

/**
 * A list item's view and its place in the list. flags: 2 update, 4 invalid, 8 removed, 16 not
 * recyclable, 128 ignored, 256 temporarily detached, 1024 full update.
 */
public abstract class ItemHolder {
    public final FrameLayout itemView;
    /**
     * -1 means no position yet; oldPosition uses the same mark.
     */
    public int position = -1;
    public int oldPosition = -1;
    public int flags;
    public int recyclableCount;
    public ItemListView ownerView;
    public ItemHolder shadowedHolder;
    public ItemHolder shadowingHolder;

    public ItemHolder(FrameLayout itemView) {
        this.itemView = itemView;
    }

    public final boolean isRemoved() {
        return (flags & 8) != 0;
    }

    public final boolean isInvalidated() {
        return (flags & 4) != 0;
    }

    public final boolean isTempDetached() {
        return (flags & 256) != 0;
    }

    /**
     * True while the holder is ignored, so finished animations are not reported for it.
     */
    public final boolean isDispatchBlocked() {
        return (flags & 128) != 0;
    }

    public final void addFlags(int flags) {
        this.flags |= flags;
    }

    public final void offsetPosition(int offset, boolean applyToPreLayout) {
        // Only the first offset since oldPosition was last -1 records it, so later offsets move
        // position but keep the first old value.
        if (oldPosition == -1) {
            oldPosition = position;
        }
        position += offset;
    }

    /**
     * Calls nest: each false needs a matching true before the holder may be recycled again.
     */
    public final void setIsRecyclable(boolean recyclable) {
        // Two false calls give count 2 and set 16; one true leaves 1 and 16 stays; the second
        // clears it. Extra true calls stop at 0.
        recyclableCount = recyclable ? recyclableCount - 1 : recyclableCount + 1;
        if (recyclableCount < 0) {
            recyclableCount = 0;
        }
        if (recyclableCount == 0) {
            flags &= ~16;
        } else {
            flags |= 16;
        }
    }
}
