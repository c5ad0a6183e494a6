package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A drawable that fills a shape with rounded corners and can stroke its edge. The corners come
 * from cornerValues while springs animate them (top left, top right, bottom right, bottom left),
 * else from the shape model, scaled by the interpolation. A dispatcher, when set, is told when a
 * corner changes.
 */
public class AnimatedTarget extends Drawable {
    public final ShapeState drawableState;
    public boolean pathDirty = true;
    public boolean strokeDirty = true;
    public float[] cornerValues;
    public DispatchingCallback dispatcher;
    public float strokeWidth;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path strokePath = new Path();

    public AnimatedTarget(ColorSpec shapeModel, int fillColor, int strokeColor) {
        this.drawableState = new ShapeState(shapeModel);
        this.fillPaint.setColor(fillColor);
        this.strokePaint.setColor(strokeColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    public final RectF getBoundsF() {
        return new RectF(getBounds());
    }

    /**
     * How far the stroke reaches inside the edge: half its width, or 0 without a stroke.
     */
    public final float getValue() {
        return this.strokeWidth > 0.0f ? this.strokeWidth / 2.0f : 0.0f;
    }

    private void buildPath(Path target, RectF bounds, float inset) {
        float[] radii = new float[8];
        float[] corners = this.cornerValues;
        if (corners == null) {
            ColorSpecResult model = this.drawableState.shapeModel.withStates(getState());
            corners = new float[]{model.topLeftSize.getCornerSize(bounds), model.topRightSize.getCornerSize(bounds),
                    model.bottomRightSize.getCornerSize(bounds), model.bottomLeftSize.getCornerSize(bounds)};
        }
        for (int i = 0; i < 4; i++) {
            float radius = Math.max(0.0f, corners[i] * this.drawableState.interpolation - inset);
            radii[i * 2] = radius;
            radii[i * 2 + 1] = radius;
        }
        target.rewind();
        RectF rect = new RectF(bounds);
        rect.inset(inset, inset);
        target.addRoundRect(rect, radii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = getBoundsF();
        if (this.pathDirty) {
            buildPath(this.path, bounds, 0.0f);
            this.pathDirty = false;
        }
        canvas.drawPath(this.path, this.fillPaint);
        if (this.strokeWidth > 0.0f) {
            if (this.strokeDirty) {
                buildPath(this.strokePath, bounds, getValue());
                this.strokePaint.setStrokeWidth(this.strokeWidth);
                this.strokeDirty = false;
            }
            canvas.drawPath(this.strokePath, this.strokePaint);
        }
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        this.pathDirty = true;
        this.strokeDirty = true;
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
        this.strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        this.strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
