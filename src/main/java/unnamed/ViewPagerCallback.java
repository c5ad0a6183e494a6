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
		// Any nonzero mode only moves focus off the pager. Mode 0 keeps d in step with the
		// selected page.
		if (this.mode != 0) {
				ViewPager2 pager = this.viewPager;
				pager.clearFocus();
				if (pager.hasFocus()) {
					// the pager's only child is its RecyclerView
					pager.getChildAt(0).requestFocus(2);
				}
			return;
		} else if (this.viewPager.d != position) {
			ViewPager2 viewPager = this.viewPager;
			viewPager.d = position;
			viewPager.s.o();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (this.mode == 0) {
			// Once scrolling settles (state 0), a snapped page whose position differs from d is
			// passed to l.c, but only if the pager is still idle.
			if (state == 0) {
				ViewPager2 viewPager = this.viewPager;
				PageAdapter adapter = viewPager.j;
				if (adapter != null) {
					View snapView = adapter.findSnapView(viewPager.f);
					if (snapView != null) {
						int position = ((RecyclerView.LayoutParams) snapView.getLayoutParams()).getViewLayoutPosition();
						if (position != viewPager.d) {
							if (viewPager.getScrollState() == 0) {
								viewPager.l.c(position);
							}
						}
					}
				} else {
					// A missing adapter at this point throws.
					Preconditions.throwIllegalState("Design assumption violated.");
				}
			}
		}
	}
}
