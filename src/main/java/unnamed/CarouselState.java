/*
 * Pairs a carousel layout manager with an orientation byte and a horizontal flag that the
 * constructor derives from that byte. getVisibleCount reads the orientation and, for a
 * right-to-left horizontal layout, the manager's width.
 */
package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselState {
	public byte orientation;
	public CarouselLayoutManager layoutManager;

	public final boolean horizontal;

	public CarouselState(CarouselLayoutManager layoutManager, byte orientation) {
		// An orientation of 1 passes 0, so horizontal is false. Any other orientation passes 1, so
		// horizontal is true.
		this(orientation == 1 ? 0 : 1);
		this.orientation = orientation;
		this.layoutManager = layoutManager;
	}

	/**
	 * Used alone, this leaves orientation 0 and layoutManager null, so getVisibleCount returns 0
	 * before it touches the manager.
	 */
	public CarouselState(int horizontal) {
		this.horizontal = horizontal != 0;
	}

	/**
	 * Returns 0 when orientation is 0 or the layout is not right-to-left, otherwise the layout
	 * manager's width.
	 */
	public final int getVisibleCount() {
		byte b = this.orientation;
		if (b == 0) {
			return 0;
		}
		CarouselLayoutManager carouselLayoutManager = this.layoutManager;
		return carouselLayoutManager.isHorizontal() && carouselLayoutManager.getLayoutDirection() == 1 ? carouselLayoutManager.getWidth() : 0;
	}
}
