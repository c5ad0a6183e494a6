/*
 * updateReveal sets only the left and right of indicatorBounds, keeping its top and bottom, and
 * then asks the host to redraw on the next animation frame. Without a usable start view (null, or
 * width 0 before layout) the indicator jumps straight to the end view.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * The indicator under a row of tabs: while it moves from one tab to another its bounds are
 * interpolated between theirs, and the host redraws it.
 */
public final class RevealAnimator {
    public final View host;
    public final Rect indicatorBounds = new Rect();

    public RevealAnimator(View host) {
        this.host = host;
    }

    public void updateReveal(View startView, View endView, float fraction) {
        if (startView == null || endView == null || startView.getWidth() <= 0) {
            if (endView != null) {
                indicatorBounds.set(endView.getLeft(), indicatorBounds.top, endView.getRight(), indicatorBounds.bottom);
            }
        } else {
            // Example: start left 0, end left 200 and fraction 0.25 give left 50.
            int left = Math.round(startView.getLeft() + (endView.getLeft() - startView.getLeft()) * fraction);
            int right = Math.round(startView.getRight() + (endView.getRight() - startView.getRight()) * fraction);
            indicatorBounds.set(left, indicatorBounds.top, right, indicatorBounds.bottom);
        }
        host.postInvalidateOnAnimation();
    }
}
