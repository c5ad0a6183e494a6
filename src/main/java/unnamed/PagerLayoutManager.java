/*
 * Linear layout manager for a ViewPager2 that sizes its extra layout space from the pager's
 * offscreen page limit and ignores requests to scroll a child rectangle into view.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerLayoutManager extends LinearLayoutManager {
    public final ViewPager2 pager;

    public PagerLayoutManager(ViewPager2 viewPager2) {
        super(viewPager2.getContext());
        this.pager = viewPager2;
    }

    @Override
    public final void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        ViewPager2 viewPager2 = pager;
        int offscreenPageLimit = viewPager2.getOffscreenPageLimit();
        // A limit of -1 means none was set, so the default extra space is used.
        if (offscreenPageLimit != -1) {
            // Lay out the offscreen pages on both sides
            int pageSize = offscreenPageLimit * (getOrientation() == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom());
            extraLayoutSpace[0] = pageSize;
            extraLayoutSpace[1] = pageSize;
        } else {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityNodeInfoCompat nodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(recycler, state, nodeInfoCompat);
    }

    @Override
    public final boolean performAccessibilityAction(RecyclerView.Recycler recycler, RecyclerView.State state, int action, Bundle bundle) {
        return super.performAccessibilityAction(recycler, state, action, bundle);
    }

    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView recyclerView, View view, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Returning false turns down every request to bring a child rectangle on screen, so focus
        // changes do not scroll the pager.
        return false;
    }
}
