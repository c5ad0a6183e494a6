/*
 * Passes a view to its owner on each layout change of the view this listener is registered on, but
 * only while the view is visible.
 */
package unnamed;

import android.view.View;

public final class LayoutVisibilityListener implements View.OnLayoutChangeListener {
    public final ViewLayoutHandler owner;
    public final View target;

    public LayoutVisibilityListener(final ViewLayoutHandler owner, final View target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(final View view, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        final View target = this.target;
        // 0 is View.VISIBLE, so INVISIBLE and GONE views are never passed to onVisibleView.
        if (target.getVisibility() == 0) {
            this.owner.onVisibleView(target);
        }
    }
}
