/*
 * Draws a rounded bar with a hint, a fill that grows behind the thumb, and a thumb with a chevron,
 * all sized from the view's height inside its padding. onTouchEvent starts a drag only on the
 * thumb, clamps it between 0 and trackLength while moving, and on release either calls the
 * listener's hide after a full slide or animates the thumb back. thumbX is the shared state: touch
 * writes it, onDraw overrides it from the return animator while that runs, and slideBack resets
 * it.
 */
package com.lanrovo.obj;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AnimatorUpdater;
import unnamed.ViewCallback;

/**
 * Slide-to-unlock bar: the thumb is dragged from the left end to the right end, which tells the
 * unlock listener. Let go sooner, the thumb slides back.
 */
public class SlideUnlockView extends View {
    public ViewCallback unlockListener;
    // the thumb's left edge, from 0 to the track length
    public float thumbX = 0.0f;
    public boolean dragging = false;
    /**
     * Distance from the thumb's left edge to the finger at ACTION_DOWN, so the thumb keeps its
     * grip point instead of jumping under the finger.
     */
    public float touchOffset;
    /**
     * Only drives redraws; onDraw copies its animated value into thumbX each frame.
     */
    public ValueAnimator returnAnimator;
    // AnimatorUpdater mode that redraws this view while the thumb slides back
    public byte updaterMode = 2;
    public String hint = "向右滑動解鎖";
    /**
     * Opaque; the fill behind the thumb reuses it with alpha 0x80.
     */
    public int thumbColor = 0xFF2E7D32;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideUnlockView(Context context) {
        super(context);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUnlockListener(ViewCallback listener) {
        this.unlockListener = listener;
    }

    // the thumb is a square as high as the bar inside the padding
    public final float thumbSize() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    public final float trackLength() {
        // Example: width 400, left and right padding 10, height 60 with no vertical padding gives
        // a thumb of 60 and a track of 320; zero when the thumb does not fit.
        return Math.max(0.0f, getWidth() - getPaddingLeft() - getPaddingRight() - thumbSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The animated value is applied here rather than in a listener, so the frame drawn always
        // matches the animation.
        if (returnAnimator != null && returnAnimator.isRunning()) {
            thumbX = (Float) returnAnimator.getAnimatedValue();
        }
        float size = thumbSize();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = size / 2.0f;
        rect.set(left, top, getWidth() - getPaddingRight(), top + size);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFEEEEEE);
        paint.setTextSize(size * 0.38f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centred a half thumb right of the bar's centre so the hint sits over the track; the
        // ascent and descent term centres it vertically.
        canvas.drawText(hint, rect.centerX() + radius, rect.centerY() - (metrics.ascent + metrics.descent) / 2.0f, paint);
        // the bar behind the thumb fills as it moves
        rect.set(left, top, left + thumbX + size, top + size);
        paint.setColor(thumbColor & 0x80FFFFFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Thumb drawn last so it covers the fill's right end; white while dragged, grey otherwise.
        rect.set(left + thumbX, top, left + thumbX + size, top + size);
        paint.setColor(dragging ? 0xFFFFFFFF : 0xFFE0E0E0);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(thumbColor);
        paint.setStrokeWidth(size * 0.08f);
        paint.setStyle(Paint.Style.STROKE);
        float cx = rect.centerX();
        float cy = rect.centerY();
        float arm = size * 0.18f;
        // Two strokes meeting at the thumb's centre form a right-pointing chevron.
        canvas.drawLine(cx - arm / 2.0f, cy - arm, cx + arm / 2.0f, cy, paint);
        canvas.drawLine(cx + arm / 2.0f, cy, cx - arm / 2.0f, cy + arm, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Measured from the left padding, the same origin as thumbX.
        float x = event.getX() - getPaddingLeft();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // only a touch on the thumb drags it
                if (x < thumbX || x > thumbX + thumbSize()) {
                    return false;
                }
                // Grabbing the thumb mid-return stops the animation so onDraw no longer overwrites
                // thumbX with it.
                if (returnAnimator != null) {
                    returnAnimator.cancel();
                }
                dragging = true;
                touchOffset = x - thumbX;
                // Keeps a scrolling parent from taking over the gesture during the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Example: track 320, offset 20, finger at 400 gives min(320, 380) = 320, the
                    // end.
                    thumbX = Math.max(0.0f, Math.min(trackLength(), x - touchOffset));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                // A cancel never unlocks, and with zero track length nothing counts as the end.
                boolean atEnd = event.getActionMasked() == MotionEvent.ACTION_UP && trackLength() > 0.0f && thumbX >= trackLength();
                // slideBack(false) sets thumbX to 0 at once, so the thumb is already back at the
                // start when hide runs.
                slideBack(!atEnd);
                if (atEnd) {
                    if (unlockListener != null) {
                        unlockListener.hide();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    // back to the start: slid when let go early, at once after an unlock
    public final void slideBack(boolean animate) {
        // No animator when asked not to or when already at the start; a previous animator is left
        // as is, and onDraw ignores it once it is no longer running.
        if (!animate || thumbX <= 0.0f) {
            thumbX = 0.0f;
            invalidate();
            return;
        }
        // A new animator each time, from the current position to 0 over 200 ms.
        returnAnimator = ValueAnimator.ofFloat(thumbX, 0.0f);
        returnAnimator.setDuration(200L);
        returnAnimator.addUpdateListener(new AnimatorUpdater(this, updaterMode));
        returnAnimator.start();
    }
}
