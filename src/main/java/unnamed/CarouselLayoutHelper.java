/*
 * Base layout manager whose prefetch hooks do nothing; subclasses override them to add positions
 * to the registry.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A layout manager that can name the items to prefetch: all of them when nested lists are first
 * laid out, or those about to scroll into view. enabled turns prefetching on; maxCount is the most
 * items asked for so far, maxIsFull whether that was a full pass. By default none are named.
 */
public abstract class CarouselLayoutHelper extends RecyclerView.LayoutManager {
    /**
     * Prefetching starts on; setting this false turns it off.
     */
    public boolean enabled = true;
    /**
     * maxCount starts at 0 and maxIsFull at false until a pass records something.
     */
    public int maxCount;
    public boolean maxIsFull;

    public void measureAll(int itemCount, PositionBuffer registry) {
    }

    public void measureVisible(int dx, int dy, ListState state, PositionBuffer registry) {
    }
}
