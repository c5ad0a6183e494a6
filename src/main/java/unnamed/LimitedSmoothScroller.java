/*
 * Smooth-scrolls a RecyclerView to a snap target quickly: the speed per pixel shrinks with display
 * density, each scroll step is capped at 100 ms, and when the target appears its remaining snap
 * distance sets the final decelerating action.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class LimitedSmoothScroller extends BaseSmoothScroller {
    public final PageAdapter snapHelper;

    public LimitedSmoothScroller(PageAdapter pageAdapter, Context context) {
        super(context);
        this.snapHelper = pageAdapter;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // 100 divided by the density, e.g. 0.25 at 400 dpi, so denser screens take less time per
        // pixel.
        return 100.0f / displayMetrics.densityDpi;
    }

    @Override
    public final int calculateTimeForScrolling(int i4) {
        return Math.min(100, super.calculateTimeForScrolling(i4));
    }

    @Override
    public final void onTargetFound(View view, ScrollAction bounceAction) {
        PageAdapter helper = this.snapHelper;
        int[] iArr = helper.calculateDistanceToFinalSnap(helper.recyclerView.getLayoutManager(), view);
        int dx = iArr[0];
        int dy = iArr[1];
        int max = Math.max(Math.abs(dx), Math.abs(dy));
        // The capped time is divided by 0.3356 and rounded up, e.g. 100 becomes 298; a result of 0
        // leaves the action untouched.
        int scrollTime = (int) Math.ceil(calculateTimeForScrolling(max) / 0.3356);
        if (scrollTime > 0) {
            bounceAction.dx = dx;
            bounceAction.dy = dy;
            bounceAction.duration = scrollTime;
            bounceAction.interpolator = this.decelerateInterpolator;
            bounceAction.changed = true;
        }
    }
}
