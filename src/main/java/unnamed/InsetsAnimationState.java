package unnamed;

import android.view.animation.Interpolator;

/**
 * A running insets animation: the inset types it moves and its progress step.
 */
public final class InsetsAnimationState {
    public final AnimationStep step;

    public InsetsAnimationState(int typeMask, Interpolator interpolator, long durationMillis) {
        this.step = new AnimationStep(typeMask, interpolator, durationMillis) {
        };
    }
}
