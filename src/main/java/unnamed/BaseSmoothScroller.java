/*
 * Works out how a list should scroll to bring a child into view. The clamp methods give how far
 * the child lies outside the padded list on each axis. The scroll time is that distance at 25 ms
 * per inch of screen, and onTargetFound writes the distance, time and interpolator into a
 * ScrollAction. layoutManager must be set first: while it is null every distance is 0 and no
 * action is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a list smoothly until a target child is in view, then settles it with a decelerating
 * scroll. layoutManager is the list's layout manager, set by whoever starts the scroll.
 */
public class BaseSmoothScroller {
    public static final float MILLISECONDS_PER_INCH = 25.0f;

    public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.5f);
    public final DisplayMetrics displayMetrics;
    public RecyclerView.LayoutManager layoutManager;
    public float millisPerPixel;
    public boolean millisPerPixelSet;

    public BaseSmoothScroller(Context context) {
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Gives milliseconds per pixel. At 160 dpi that is 25/160 ≈ 0.156 ms.
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }

    public int calculateTimeForScrolling(int dx) {
        // The speed is computed once and cached, so a subclass override of calculateSpeedPerPixel
        // is consulted only on the first call.
        if (!millisPerPixelSet) {
            millisPerPixel = calculateSpeedPerPixel(displayMetrics);
            millisPerPixelSet = true;
        }
        // The time is rounded up, so any nonzero move takes at least 1 ms. For example, 100 px at
        // 0.15625 ms/px is 15.6, which becomes 16.
        return (int) Math.ceil(Math.abs(dx) * millisPerPixel);
    }

    /**
     * Sets the action to scroll the target fully into view, slowing down at the end.
     */
    public void onTargetFound(View targetView, ScrollAction action) {
        int dx = clampViewPositionHorizontal(targetView, 0);
        int dy = clampViewPositionVertical(targetView, 0);
        // Straight-line distance, truncated to an int. For example, dx 30 and dy 40 give 50.
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        // Dividing by 0.3356 lengthens the time for the decelerating interpolator. For example, 16
        // ms becomes ceil(47.7) = 48.
        int time = (int) Math.ceil(calculateTimeForScrolling(distance) / 0.3356);
        // A time of zero means the view already fits, or there is no layout manager, so the action
        // is left unchanged.
        if (time > 0) {
            // The signs flip because clamp reports how far the view must move, while the scroll
            // moves the content the other way.
            action.dx = -dx;
            action.dy = -dy;
            action.duration = time;
            action.interpolator = decelerateInterpolator;
            action.changed = true;
        }
    }

    /**
     * How far the view must move horizontally to be inside the padded list: 0 when it already is.
     */
    public int clampViewPositionHorizontal(View view, int snapPreference) {
        RecyclerView.LayoutManager manager = layoutManager;
        if (manager == null || !manager.canScrollHorizontally()) {
            return 0;
        }
        return distanceToFit(manager.getDecoratedLeft(view), manager.getDecoratedRight(view),
                manager.getPaddingLeft(), manager.getWidth() - manager.getPaddingRight());
    }

    public int clampViewPositionVertical(View view, int snapPreference) {
        RecyclerView.LayoutManager manager = layoutManager;
        if (manager == null || !manager.canScrollVertically()) {
            return 0;
        }
        return distanceToFit(manager.getDecoratedTop(view), manager.getDecoratedBottom(view),
                manager.getPaddingTop(), manager.getHeight() - manager.getPaddingBottom());
    }

    public static int distanceToFit(int viewStart, int viewEnd, int boxStart, int boxEnd) {
        // The start is checked first, so a view whose start lies before the box is aligned at its
        // start even if it also overflows the end. For example, view 10..60 in box 20..100 gives
        // 10, and view 80..120 in the same box gives -20.
        if (viewStart < boxStart) {
            return boxStart - viewStart;
        }
        if (viewEnd > boxEnd) {
            return boxEnd - viewEnd;
        }
        return 0;
    }

    /**
     * The direction to scroll to reach the position, or null when the layout cannot tell.
     */
    public PointF getEdgePosition(int targetPosition) {
        // Only a layout manager that implements ScrollVectorProvider can answer. Any other
        // manager, or a null one, gives null.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(targetPosition);
        }
        return null;
    }
}
