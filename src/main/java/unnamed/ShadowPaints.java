/*
 * Holds the paints, path and color arrays used to draw shadows. The constructor derives three
 * colors from opaque black with alpha arguments 68, 20 and 0, and paints the shadow with the
 * first. It also makes a transparent clear paint and a fill corner paint, which the edge paint
 * copies. The static arrays pair positions 0, 0.5, 1 for edges and 0, 0, 0.5, 1 for corners with
 * color arrays of the same lengths that start zero-filled.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPaints {
    public static final int[] SHADOW_COLORS;
    public static final float[] SHADOW_POSITIONS;
    public static final int[] CORNER_COLORS;
    public static final float[] CORNER_POSITIONS;
    public final Paint clearPaint;
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public final int endAlpha;
    public final int midAlpha;
    public final Paint shadowPaint;
    public final int startAlpha;
    public final Path path = new Path();
    public ShadowPaints() {
        Paint paint = this.shadowPaint = new Paint();
        int withAlpha = ColorUtils.withAlpha(-16777216, 68);
        this.startAlpha = withAlpha;
        int withAlpha2 = ColorUtils.withAlpha(-16777216, 20);
        this.midAlpha = withAlpha2;
        int withAlpha3 = ColorUtils.withAlpha(-16777216, 0);
        this.endAlpha = withAlpha3;
        paint.setColor(withAlpha);
        Paint paint2 = new Paint();
        this.clearPaint = paint2;
        paint2.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG, so the corner fill is dithered.
        Paint paint3 = new Paint(4);
        this.cornerPaint = paint3;
        paint3.setStyle(Paint.Style.FILL);
        // The edge paint copies the corner paint's settings as they are now. Later changes to
        // either paint do not reach the other.
        Paint paint4 = new Paint(paint3);
        this.edgePaint = paint4;
    }

    static {
        SHADOW_COLORS = new int[3];
        float[] fArr = new float[3];
        fArr[0] = 0.0f;
        fArr[1] = 0.5f;
        fArr[2] = 1.0f;
        SHADOW_POSITIONS = fArr;
        CORNER_COLORS = new int[4];
        float[] fArr2 = new float[4];
        fArr2[0] = 0.0f;
        fArr2[1] = 0.0f;
        fArr2[2] = 0.5f;
        fArr2[3] = 1.0f;
        CORNER_POSITIONS = fArr2;
    }
}
