/*
 * Drives the indicator's fade with one animator from 0 to 1. Every frame invalidates the view so
 * that it redraws at the current value, and AnimatorEndListener handles the end. show starts the
 * fade-in from the current value, so an interrupted fade-out turns round instead of jumping.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * A scroll indicator that fades in while the list scrolls and fades out when idle. state is the
 * fade: 0 out, 1 fading in, 2 in, 3 fading out; scrollerState is 0 hidden, 1 visible, 2 dragged.
 */
public final class ExpandableView {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public final View view;
    public byte state;
    public int scrollerState;

    public ExpandableView(View view) {
        this.view = view;
        animator.addListener(new AnimatorEndListener(this));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ExpandableView.this.view.invalidate();
            }
        });
    }

    /**
     * Hiding redraws the list without the indicator; any other state fades it in.
     */
    public void applyState(int newState) {
        if (newState == 0) {
            view.invalidate();
        } else {
            show();
        }
        scrollerState = newState;
    }

    public void show() {
        // A running fade-out is cancelled and turned round; while fading in or fully in, nothing
        // is needed.
        if (state == 3) {
            animator.cancel();
        } else if (state != 0) {
            return;
        }
        state = 1;
        // Starting from the animated value, for example 0.4 during a fade-out, makes the fade-in
        // run from 0.4 to 1.
        animator.setFloatValues(((Float) animator.getAnimatedValue()).floatValue(), 1.0f);
        animator.setDuration(500L);
        animator.setStartDelay(0L);
        animator.start();
    }
}
