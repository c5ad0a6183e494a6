/*
 * Records a handwritten signature. Touch events build a Path that onDraw paints over a white
 * bitmap, and each finished stroke is drawn into that bitmap through its canvas. resize keeps the
 * bitmap matched to the view size and clear starts it over. submit checks the signed state against
 * a setting and passes a request's bitmap as PNG bytes to the payment detail screen.
 */
package com.lanrovo.signature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lanrovo.driver.payment.UserPayDetail;
import com.lanrovo.driver.payment.UserSignature;

import java.io.ByteArrayOutputStream;

import unnamed.SignatureRequest;

/**
 * Signature pad: the finger's strokes are drawn in black on a white bitmap the size of the view.
 * Clearing drops path, bitmap and canvas and runs resize again with the stored sizes.
 */
public class SignatureView extends View {
    public Path path;
    public Bitmap bitmap;
    public Canvas canvas;
    public float lastX;
    public float lastY;
    /**
     * The last sizes from onSizeChanged, kept so that clear and a touch before layout can build
     * the bitmap again.
     */
    public int viewWidth;
    public int viewHeight;
    public int oldViewWidth;
    public int oldViewHeight;
    // set by the first stroke on the current bitmap
    public boolean signed = false;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // 4 dp in pixels, so at density 2.0 the line is 8 px wide.
        strokePaint.setStrokeWidth(4.0f * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resize(w, h, oldw, oldh);
    }

    /**
     * Keeps the sizes and makes a white bitmap of the new size, with the old strokes copied in.
     */
    public void resize(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        this.oldViewWidth = oldw;
        this.oldViewHeight = oldh;
        // The path is made even for a zero size, so onDraw and touch handling have one after
        // clear.
        if (path == null) {
            path = new Path();
        }
        // A zero or negative size leaves bitmap and canvas as they are, which is null after clear,
        // so touches are refused until a real size arrives.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = bitmap;
        // For the same size the bitmap is kept, so a repeated call does not wipe the strokes.
        if (old != null && old.getWidth() == w && old.getHeight() == h) {
            return;
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The old image is copied in at the top-left, so shrinking crops it: a 400x200 bitmap
        // drawn into 300x200 loses its right 100 columns.
        if (old != null) {
            canvas.drawBitmap(old, 0.0f, 0.0f, null);
        } else {
            // signed is reset only when there was no earlier bitmap, which happens on the first
            // layout or after clear.
            signed = false;
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // Finished strokes come from the bitmap, and the stroke in progress is drawn from path on
        // top of them.
        if (bitmap != null) {
            c.drawBitmap(bitmap, 0.0f, 0.0f, null);
        }
        if (path != null) {
            c.drawPath(path, strokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout, or after clear on a view of zero size, the bitmap is built from
        // the current size; if that still fails the gesture is not consumed.
        if (canvas == null) {
            resize(getWidth(), getHeight(), oldViewWidth, oldViewHeight);
            if (canvas == null) {
                return false;
            }
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture once drawing has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.reset();
                path.moveTo(x, y);
                // a tap leaves a dot
                path.lineTo(x + 0.1f, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The points batched into this event are replayed first, so fast strokes keep
                // their shape.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    strokeTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                strokeTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // The stroke goes into the bitmap and the path is emptied, so onDraw then shows it
                // from the bitmap alone.
                canvas.drawPath(path, strokePaint);
                path.reset();
                signed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still keeps what was drawn and counts as signed.
                canvas.drawPath(path, strokePaint);
                path.reset();
                signed = true;
                break;
            default:
                // Other actions, such as a second finger, are consumed without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    // smooths the stroke through the midpoints of the touch points
    private void strokeTo(float x, float y) {
        // The previous point is the control point and the midpoint is the end: going from (0,0) to
        // (10,20) the curve ends at (5,10), and the next segment goes on from there.
        path.quadTo(lastX, lastY, (x + lastX) / 2.0f, (y + lastY) / 2.0f);
        lastX = x;
        lastY = y;
    }

    /** Clears the stroke, bitmap and last point, then reruns resize with the stored sizes and redraws. */
    public void clear() {
        // With path, bitmap and canvas null, resize builds new ones and resets signed, because
        // there is no old bitmap to copy in.
        path = null;
        bitmap = null;
        canvas = null;
        lastX = 0.0f;
        lastY = 0.0f;
        resize(viewWidth, viewHeight, oldViewWidth, oldViewHeight);
        postInvalidate();
    }

    /**
     * Gives the live bitmap: later strokes draw into it, while clear or a size change moves the
     * view to a new one.
     */
    public Bitmap getSignatureBitmap() {
        return bitmap;
    }

    /**
     * Hands the signature on with the fare: the bitmap goes as PNG under "Signature" into the
     * signing screen's extras, which open the receipt. PSignatureImg works as the other column
     * settings: below 0 the signature is not shown, above 0 it is required.
     */
    public void submit(SignatureRequest request) {
        UserSignature activity = request.listener.signature;
        if (request.imageSetting > 0 && !signed) {
            Toast.makeText(getContext(), "請先簽名", Toast.LENGTH_SHORT).show();
            return;
        }
        // The PNG is attached only when signed and the request has a bitmap; below 0, or unsigned
        // at 0, the receipt opens without a Signature extra.
        if (request.imageSetting >= 0 && signed && request.bitmap != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            request.bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            activity.extras.putByteArray("Signature", png.toByteArray());
        }
        Intent intent = new Intent();
        intent.setClass(activity.context, UserPayDetail.class);
        intent.putExtras(activity.extras);
        activity.launchIntent(intent, 0);
        // finish is called after the launch, so the signing screen is removed from the back stack.
        activity.finish();
    }
}
