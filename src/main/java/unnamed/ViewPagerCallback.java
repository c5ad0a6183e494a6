package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerCallback extends PageChangeListener {

	public final byte mode;
	public final ViewPager2 viewPager;

	public ViewPagerCallback(ViewPager2 viewPager, byte mode) {
		this.mode = mode;
		this.viewPager = viewPager;
	}

	@Override
	public final void onPageSelected(int position) {
		// Any nonzero mode only moves focus off the pager. Mode 0 keeps the current item in step
		// with the selected page.
		if (this.mode != 0) {
				ViewPager2 pager = this.viewPager;
				pager.clearFocus();
				if (pager.hasFocus()) {
					// the pager's only child is its RecyclerView
					pager.getChildAt(0).requestFocus(2);
				}
			return;
		} else if (this.viewPager.getCurrentItem() != position) {
			this.viewPager.setCurrentItem(position, false);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (this.mode == 0) {
			// Once scrolling settles (state 0), a snapped page whose position differs from the
			// current item becomes the current item, but only if the pager is still idle.
			if (state == 0) {
				ViewPager2 viewPager = this.viewPager;
				RecyclerView.LayoutManager layoutManager = ((RecyclerView) viewPager.getChildAt(0)).getLayoutManager();
				if (layoutManager != null) {
					View snapView = new PageAdapter().findSnapView(layoutManager);
					if (snapView != null) {
						int position = ((RecyclerView.LayoutParams) snapView.getLayoutParams()).getViewLayoutPosition();
						if (position != viewPager.getCurrentItem()) {
							if (viewPager.getScrollState() == 0) {
								viewPager.setCurrentItem(position, false);
							}
						}
					}
				} else {
					// A missing layout manager at this point throws.
					Preconditions.throwIllegalState("Design assumption violated.");
				}
			}
		}
	}
}
