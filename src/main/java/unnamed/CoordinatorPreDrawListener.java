package unnamed;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final CoordinatorLayout coordinator;

    public CoordinatorPreDrawListener(CoordinatorLayout coordinatorLayout) {
        this.coordinator = coordinatorLayout;
    }

    /**
     * Runs o(0) on the coordinator before every draw. Returning true lets the frame draw.
     */
    @Override
    public final boolean onPreDraw() {
        this.coordinator.o(0);
        return true;
    }
}
