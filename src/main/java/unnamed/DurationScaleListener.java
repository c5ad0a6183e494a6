/*
 * Forwards changes to the system animator duration scale by storing each new scale on the owner's
 * FrameAnimationHandler host.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class DurationScaleListener implements ValueAnimator.DurationScaleChangeListener {
    /**
     * Its host must be a FrameAnimationHandler, because it is cast on every change.
     */
    public final FetchKey owner;

    public DurationScaleListener(FetchKey fetchKey) {
        this.owner = fetchKey;
    }

    @Override // android.animation.ValueAnimator.DurationScaleChangeListener
    public final void onChanged(float scale) {
        ((FrameAnimationHandler) this.owner.host).durationScale = scale;
    }
}
