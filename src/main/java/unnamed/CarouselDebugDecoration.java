/*
 * Item decoration that draws one debug line per keyline over a carousel list. The constructor
 * fixes the paint's starting stroke and color and holds an unmodifiable keyline list. On each draw
 * pass the stroke width is reset from a dimension resource and the color recomputed. The line's
 * span comes from the CarouselLayoutManager's orientation and padding.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.lanrovo.driver.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint;
    /**
     * Wraps a new empty list, so the list cannot be changed through this field.
     */
    public final List keylines;

    public CarouselDebugDecoration() {
        ArrayList arrayList = new ArrayList();
        List unmodifiableList = Collections.unmodifiableList(arrayList);
        Paint paint = new Paint();
        this.paint = paint;
        this.keylines = unmodifiableList;
        paint.setStrokeWidth(5.0f);
        paint.setColor(-65281);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView itemListView, RecyclerView.State state) {
        // Read on every draw, so the width follows the current resources rather than the 5-pixel
        // value set in the constructor.
        float dimension = itemListView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
        Paint paint = this.paint;
        paint.setStrokeWidth(dimension);
        for (Object keyline : this.keylines) {
            int colorField = ColorUtils.NONE;
            // Blend of magenta and blue with a ratio of zero
            float inverseRatio = 1.0F - 0.0F;
            // Each channel is magenta's times (1 - 0) plus blue's times 0, so every channel keeps
            // magenta's own value.
            float alpha = Color.alpha(-65281) * inverseRatio + Color.alpha(-16776961) * 0.0F;
            float red = Color.red(-65281) * inverseRatio + Color.red(-16776961) * 0.0F;
            float green = Color.green(-65281) * inverseRatio + Color.green(-16776961) * 0.0F;
            float blue = Color.blue(-65281) * inverseRatio + Color.blue(-16776961) * 0.0F;
            paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            int start = 0;
            // True draws a vertical line at x = 0, false draws a horizontal one at y = 0.
            // The served manager keeps its orientation helper to itself; its orientation and
            // padding are read from the manager.
            CarouselLayoutManager q = (CarouselLayoutManager) itemListView.getLayoutManager();
            if (q.isHorizontal()) {
                // For the vertical line, orientation 0 keeps start at 0 and end at the full
                // height; any other orientation insets both ends by the top and bottom padding,
                // e.g. height 800 with paddings 16 and 24 gives a line from 16 to 776.
                switch (q.getOrientation()) {
                    case 0:
                        break;
                    default:
                        start = q.getPaddingTop();
                        break;
                }
                float f4 = start;
                int end;
                switch (q.getOrientation()) {
                    case 0:
                        end = q.getHeight();
                        break;
                    default: {
                        RecyclerView.LayoutManager c1 = q;
                        end = c1.getHeight() - c1.getPaddingBottom();
                        break;
                    }
                }
                canvas.drawLine(0.0F, f4, 0.0F, end, paint);
            } else {
                // For the horizontal line the padding rule is reversed: orientation 0 spans from
                // the left padding to width minus right padding, and any other orientation spans
                // the full width from 0.
                switch (q.getOrientation()) {
                    case 0:
                        start = q.getPaddingLeft();
                        break;
                    default:
                        break;
                }
                float f5 = start;
                int end;
                switch (q.getOrientation()) {
                    case 0: {
                        RecyclerView.LayoutManager c12 = q;
                        end = c12.getWidth() - c12.getPaddingRight();
                        break;
                    }
                    default:
                        end = q.getWidth();
                        break;
                }
                canvas.drawLine(f5, 0.0F, end, 0.0F, paint);
            }
        }
    }
}
