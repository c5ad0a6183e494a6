package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerLayoutManager extends LinearLayoutManager {
    public final ViewPager2 pager;

    public PagerLayoutManager(ViewPager2 viewPager2) {
        this.pager = viewPager2;
    }

    @Override
    public final void calculateExtraLayoutSpace(ListState state, int[] extraLayoutSpace) {
        ViewPager2 viewPager2 = pager;
        int offscreenPageLimit = viewPager2.getOffscreenPageLimit();
        // -1 is the pager's default limit, where the standard extra space applies instead.
        if (offscreenPageLimit != -1) {
            // Lay out the offscreen pages on both sides
            int pageSize = offscreenPageLimit * viewPager2.getPageSize();
            extraLayoutSpace[0] = pageSize;
            extraLayoutSpace[1] = pageSize;
        } else {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AnimationDispatcher recycler, ListState state, NodeInfoCompat nodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(recycler, state, nodeInfoCompat);
        this.pager.accessibilityProvider.getClass();
    }

    @Override
    public final boolean performAccessibilityAction(AnimationDispatcher recycler, ListState state, int action, Bundle bundle) {
        this.pager.accessibilityProvider.getClass();
        return super.performAccessibilityAction(recycler, state, action, bundle);
    }

    @Override
    public final boolean requestChildRectangleOnScreen(ItemListView recyclerView, View view, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Refusing every request keeps focus changes from scrolling the list, so only the pager
        // moves between pages.
        return false;
    }
}
