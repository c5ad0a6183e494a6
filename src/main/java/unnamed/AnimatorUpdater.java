/*
 * Serves as one animator update listener for several views, choosing what to do on each frame by
 * the mode byte fixed at construction. The target is cast to the type the mode expects, so a
 * target that does not match its mode fails with a ClassCastException on the first update.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.tabs.TabLayout;
import com.lanrovo.obj.SlideUnlockView;
import com.lanrovo.obj.SlideUnlockView3;

public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final byte mode;
    public final Object target;

    public AnimatorUpdater(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                // The served behavior keeps its shape drawable to itself and animates its corner
                // interpolation with its own listener.
                return;

            case 1:
                // Scales the animated Float fraction to an alpha from 0 to 255. For example, 0.5
                // gives 127.5, which the int cast truncates to 127.
                int alpha = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
                FastScrollIndicator indicator = (FastScrollIndicator) target;
                indicator.thumbDrawable.setAlpha(alpha);
                indicator.trackDrawable.setAlpha(alpha);
                indicator.hostView.invalidate();
                return;

            case 2:
                ((SlideUnlockView) target).invalidate();
                return;

            case 3:
                ((SlideUnlockView3) target).invalidate();
                return;

            default:
                ((TabLayout) target).scrollTo(((Integer) valueAnimator.getAnimatedValue()).intValue(), 0);
                return;
        }
    }
}
