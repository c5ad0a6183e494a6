/*
 * Snap helper that remembers the list it was last attached to.
 */
package unnamed;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a paged list to whole pages; keeps the list it is attached to.
 */
public class PageAdapter extends PagerSnapHelper {
    public RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        // Set only after super returns; if it throws, the previous list stays recorded, and
        // attaching null clears it.
        this.recyclerView = recyclerView;
    }
}
