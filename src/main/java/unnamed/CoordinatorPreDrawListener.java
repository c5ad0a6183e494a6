package unnamed;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final CoordinatorLayout coordinator;

    public CoordinatorPreDrawListener(CoordinatorLayout coordinatorLayout) {
        this.coordinator = coordinatorLayout;
    }

    /**
     * Tells each child's dependents about it before every draw. Returning true lets the frame draw.
     */
    @Override
    public final boolean onPreDraw() {
        for (int i = 0; i < this.coordinator.getChildCount(); i++) this.coordinator.dispatchDependentViewsChanged(this.coordinator.getChildAt(i));
        return true;
    }
}
