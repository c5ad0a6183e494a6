/*
 * CoordinatorLayout behavior that lays out a child and then keeps it at its laid-out top and left
 * through a lazily created ByteGrid holding the child.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends CoordinatorLayout.Behavior {
    public ByteGrid offsetHelper;

    @Override
    public boolean onLayoutChild(CoordinatorLayout layout, View child, int layoutDirection) {
        // The child is positioned by the normal layout first, so the offsets below start from its
        // fresh position.
        layoutChild(layout, child, layoutDirection);
        if (this.offsetHelper == null) {
            // Created once per behavior, on the first layout, and bound to that child view.
            this.offsetHelper = new ByteGrid(child);
        }
        ByteGrid helper = this.offsetHelper;
        // The fresh top is stored in width and the left in height; these fields act as the
        // baseline offsets.
        helper.width = ((View) helper.data).getTop();
        helper.height = ((View) helper.data).getLeft();
        ByteGrid current = this.offsetHelper;
        int currentTop = ((View) current.data).getTop();
        View v = (View) current.data;
        // The view is shifted by the baseline minus its current top; since the baseline was just
        // read, for example top 40 with baseline 40, the shift here is 0.
        v.offsetTopAndBottom(0 - (currentTop - current.width));
        int currentLeft = ((View) current.data).getLeft();
        View v2 = (View) current.data;
        v2.offsetLeftAndRight(0 - (currentLeft - current.height));
        return true;
    }

    /**
     * Subclasses can override this to position the child differently; the default defers to
     * CoordinatorLayout's own child layout.
     */
    public void layoutChild(CoordinatorLayout layout, View child, int layoutDirection) {
        layout.onLayoutChild(child, layoutDirection);
    }
}
