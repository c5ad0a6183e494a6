/*
 * Maps a timestamp to an alpha value: zero before startTime, a ramp from 0 to 0.5 over
 * fadeInDuration, then, once a non-negative fadeStartTime is reached, a ramp from 1 − finalAlpha
 * up to 1 over fadeOutSpan.
 */
package unnamed;

public final class AlphaCurve {
    public int fadeOutSpan;
    public long holdDuration;
    public long fadeStartTime;
    public long startTime;
    public short fadeInDuration;
    public short fadeOutDuration;
    public float finalAlpha;
    public float startScale;
    public float endScale;

    public final float alphaAt(long t) {
        long s = this.startTime;
        if (t < s) return 0.0f;
        long fs = this.fadeStartTime;
        if (fs >= 0L && t >= fs) {
            float a = this.finalAlpha;
            float p = EdgeAutoScrollListener.clamp((float)(t - fs) / (float)this.fadeOutSpan, 0.0f, 1.0f);
            // finalAlpha 0.4 at p 0.5 gives 0.6 + 0.2 = 0.8.
            return 1.0f - a + p * a;
        } else {
            float p2 = EdgeAutoScrollListener.clamp((float)(t - s) / (float)this.fadeInDuration, 0.0f, 1.0f);
            return p2 * 0.5f;
        }
    }
}
