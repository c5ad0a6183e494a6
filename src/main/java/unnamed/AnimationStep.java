/*
 * Holds one step of an animation: an id, a duration and a progress value that callers set and then
 * read back through an optional interpolator.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public abstract class AnimationStep {
    public float mProgress;
    public final Interpolator mInterpolator;
    public final long mRawDuration;
    public final int mId;

    public AnimationStep(int id, Interpolator interpolator, long rawDuration) {
        this.mId = id;
        this.mInterpolator = interpolator;
        this.mRawDuration = rawDuration;
    }

    public long getDuration() {
        return this.mRawDuration;
    }

    /**
     * With no interpolator the raw progress comes back unchanged, so 0.25 stays 0.25; otherwise
     * the interpolator maps it.
     */
    public float getInterpolatedProgress() {
        TimeInterpolator timeInterpolator = this.mInterpolator;
        float f = this.mProgress;
        return timeInterpolator != null ? timeInterpolator.getInterpolation(f) : f;
    }

    public int getId() {
        return this.mId;
    }

    public void setProgress(float f) {
        this.mProgress = f;
    }
}
