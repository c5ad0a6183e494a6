/*
 * Collects (position, pixel distance) pairs in a flat int array for an ItemListView's
 * CarouselLayoutHelper. measure clears the buffer and lets the helper fill it through addPair.
 * When more pairs arrive than ever before, measure raises the helper's maxCount and refreshes the
 * view's recycler.
 */
package unnamed;

import java.util.Arrays;

public final class PositionBuffer {
    public int pairCount;
    public int[] pixelPairs;
    public int widthSpec;
    public int heightSpec;

    public final void addPair(int pos, int pixels) {
        if (pos < 0) {
            // Negative values are never stored; the method returns right after the precondition
            // call.
            Preconditions.throwIllegalArgumentMessage("Layout positions must be non-negative");
            return;
        }

        if (pixels < 0) {
           Preconditions.throwIllegalArgumentMessage("Pixel distance must be non-negative");
           return;
        }

        int needed = this.pairCount * 2;
        int[] buf = this.pixelPairs;

        if (buf == null) {
            buf = new int[4];
            Arrays.fill(buf, -1);
            this.pixelPairs = buf;
        } else if (needed >= buf.length) {
            int[] newBuf = new int[this.pairCount * 4];
            System.arraycopy(buf, 0, newBuf, 0, buf.length);
            this.pixelPairs = newBuf;
        }

        this.pixelPairs[needed] = pos;
        this.pixelPairs[needed + 1] = pixels;

        this.pairCount++;
    }

    /**
     * Clears the count and the -1 markers, then collects pairs again. The force path measures
     * every entry only when no adapter updates are pending.
     */
    public final void measure(final ItemListView view, final boolean force) {
        this.pairCount = 0;

        if(this.pixelPairs != null) {
            Arrays.fill(this.pixelPairs, -1);
        }

        CarouselLayoutHelper h = view.layoutHelper;
        if(view.getAdapter() != null && h != null && h.enabled) {
            // Both paths collect pairs only when the view has no pending adapter updates;
            // otherwise pairCount stays 0.
            if(force) {
                if(!view.hasPendingAdapterUpdates())
                    h.measureAll(view.getAdapter().getItemCount(), this);
            } else if(!view.hasPendingAdapterUpdates())
                h.measureVisible(this.widthSpec, this.heightSpec, view.layoutState, this);

            int i = this.pairCount;
            // Only growth updates maxCount, and maxIsFull records whether that count came from the
            // full-measure path.
            if(i > h.maxCount) {
                h.maxCount = i;
                h.maxIsFull = force;
                view.recycler.refresh();
            }
        }
    }
}
