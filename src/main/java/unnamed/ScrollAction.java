/*
 * Pending scroll request applied to an ItemListView. A target position jumps there directly;
 * otherwise a changed dx, dy, duration and optional interpolator start a smooth scroll.
 */
package unnamed;

import android.util.Log;
import android.view.animation.BaseInterpolator;

public final class ScrollAction {
    public int dx;
    public int dy;
    public int duration;
    public BaseInterpolator interpolator;
    public boolean changed;
    public int updateCount;
    public int targetPosition;


    public final void apply(ItemListView recyclerView) {
        int position = this.targetPosition;
        // A jump takes precedence. It consumes the target by resetting it to -1 and also discards
        // any pending smooth scroll change.
        if (position >= 0) {
            this.targetPosition = -1;
            recyclerView.scrollToPosition(position);
            this.changed = false;
        } else if (this.changed) {
            BaseInterpolator interpolator = this.interpolator;
            // Duration must be at least 1 for any smooth scroll, with or without an interpolator.
            if (interpolator != null && this.duration < 1) {
                Preconditions.throwIllegalState("If you provide an interpolator, you must set a positive duration");
                return;
            }

            if (this.duration < 1) {
                Preconditions.throwIllegalState("Scroll duration must be a positive number");
                return;
            }

            recyclerView.smoothScrollBy(this.dx, this.dy, interpolator, this.duration);
            // Counts consecutive applies that found a change, and a warning is logged above 10. An
            // apply with neither a target nor a change resets the count to 0.
            ++this.updateCount;
            if (this.updateCount > 10)
                Log.e("RecyclerView", "Smooth Scroll action is being updated too frequently. Make sure you are not changing it unless necessary");

            this.changed = false;
        } else {
            this.updateCount = 0;
        }
    }
}
