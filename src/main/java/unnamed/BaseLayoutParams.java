/*
 * Layout params for a list child that also carry the child's decoration insets and a flag, true
 * when built, marking them as needing measurement. The four constructors only forward to
 * RecyclerView.LayoutParams. Even when another params object is copied, only its size and margins
 * come across, and insets and updated start fresh.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout params of a list child: the insets its decorations add around it, and whether they must
 * be measured again.
 */
public class BaseLayoutParams extends RecyclerView.LayoutParams {
    public final Rect insets = new Rect();
    public boolean updated = true;

    public BaseLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLayoutParams(int width, int height) {
        super(width, height);
    }

    public BaseLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public BaseLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
