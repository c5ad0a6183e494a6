/*
 * Watches a view's layout and, when the view's size changes, posts a runnable for the
 * CarouselLayoutManager it was built with.
 */
package unnamed;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager carouselLayoutManager) {
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        int oldWidth = oldRight - oldLeft;
        // Only width and height are compared, so a pure move, for example left going from 0 to 10
        // with the width unchanged, returns here without posting.
        if (width == oldWidth && height == oldBottom - oldTop) {
            return;
        }
        // Posting defers the work until after the current layout pass instead of running it inside
        // onLayoutChange.
        v.post(new DispatchRunnable2(this.layoutManager, (byte) 4));
    }
}
