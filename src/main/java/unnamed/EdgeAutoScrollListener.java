/*
 * A touch listener that scrolls a PopupListView while the finger is near an edge of the touched
 * view. On down and move events, computeDelta turns the position on each axis into a signed speed
 * stored in curve.startScale (X) and curve.endScale (Y). If the list can still move vertically and
 * no scroll is running, scrollTransaction starts right away or after the tap timeout. Up and
 * cancel events call updateScroll, which stops a pending start or begins the fade-out on curve.
 * onTouch always returns false, so the view still receives every event.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import java.util.WeakHashMap;

/**
 * 觸控位置靠近清單元件邊緣時，自動捲動清單的觸控監聽器。
 */
public final class EdgeAutoScrollListener implements View.OnTouchListener {
	//region 靜態屬性
	/**
	 * 按下到開始自動捲動前的延遲時間。
	 */
	public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	//endregion

	//region 公開屬性
	public final AlphaCurve curve = new AlphaCurve();
	public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
	public final float[] edgeRatio = new float[2];
	public final float[] maxScrollDistance = new float[2];
	public final float[] scrollAccel = new float[2];
	public final float[] minVelocity = new float[2];
	public final float[] maxVelocity = new float[2];
	public final PopupListView listView;
	public final int delay;
	public boolean isTouching;
	public boolean isScrolling;
	public boolean isPending;
	public boolean isScrolled;
	public boolean enabled = false;
	public TaskRunnable scrollTransaction;
	//endregion

	/**
	 * 初始化自動捲動的各項參數。
	 * @param listView 要自動捲動的清單元件。
	 */
	public EdgeAutoScrollListener(final PopupListView listView) {
		// These are the defaults before tuning. The velocity limits are overwritten below with
		// density-based values.
		this.curve.startTime = Long.MIN_VALUE;
		this.curve.fadeStartTime = -1L;
		this.curve.holdDuration = 0L;
		this.minVelocity[0] = 0.0F;
		this.minVelocity[1] = 0.0F;
		// The largest float value, so the edge-zone thickness is effectively uncapped.
		this.maxScrollDistance[0] = 3.4028235E38F;
		this.maxScrollDistance[1] = 3.4028235E38F;
		this.maxVelocity[0] = 3.4028235E38F;
		this.maxVelocity[1] = 3.4028235E38F;

		this.listView = listView;

		final float density = Resources.getSystem().getDisplayMetrics().density;

		// The value is scaled by density, rounded, then divided by 1000. For example, at density
		// 2.0 the maximum is (int)(3150.5)/1000 = 3.15, and on the next lines the minimum is
		// (int)(630.5)/1000 = 0.63.
		this.maxVelocity[0] = (int) (1575.0F * density + 0.5F) / 1000.0F;
		this.maxVelocity[1] = (int) (1575.0F * density + 0.5F) / 1000.0F;
		this.minVelocity[0] = (int) (density * 315.0F + 0.5F) / 1000.0F;
		this.minVelocity[1] = (int) (density * 315.0F + 0.5F) / 1000.0F;
		this.maxScrollDistance[0] = 3.4028235E38F;
		this.maxScrollDistance[1] = 3.4028235E38F;

		// Each edge zone is 20% of the touched view's length on that axis.
		this.edgeRatio[0] = 0.2F;
		this.edgeRatio[1] = 0.2F;

		// Speed grows with list size: a 500 px list gives 0.001 * 500 = 0.5 before clamping.
		this.scrollAccel[0] = 0.001F;
		this.scrollAccel[1] = 0.001F;
		this.delay = EdgeAutoScrollListener.TAP_TIMEOUT;
		this.curve.fadeInDuration = 500;
		this.curve.fadeOutDuration = 500;

		this.scrollableView = listView;
	}

	//region 靜態公開方法
	/**
	 * 將數值限制在指定範圍內。
	 * @param value 要限制的數值。
	 * @param min   下限。
	 * @param max   上限。
	 * @return 限制後的數值。
	 */
	public static float clamp(final float value, final float min, final float max) {
		return (value > max ? max : value < min ? min : value) / 1.0F;
	}
	//endregion

	//region 屬性
	/**
	 * 用來判斷能否繼續捲動的清單元件。
	 */
	public final PopupListView scrollableView;
	//endregion

	//region 公開方法
	/**
	 * 依觸控位置與邊緣的距離計算指定軸向的捲動速度。
	 * @param position   觸控位置。
	 * @param size       觸控元件在該軸向的長度。
	 * @param listSize   目標元件在該軸向的長度。
	 * @param axis       是在哪一個軸向上操作 0 為 X 軸，1 為 Y 軸。
	 * @return 該軸向的捲動速度，正負號代表方向。
	 */
	public final float computeDelta(final float position, final float size, final float listSize, final int axis) {
		// Example: size 1000 gives a 200 px zone. At position 50, the leading factor is 1 - 50/200
		// = 0.75 and the trailing factor is 0, so diffEdge = -0.75. The interpolator (t squared)
		// makes this -0.5625. With a 500 px list, 0.5625 * 0.5 = 0.28 is raised to the minimum
		// 0.63, so the method returns -0.63. Near the start edge the result is negative, near the
		// end edge it is positive.
		float temp = this.edgeRatio[axis];
		float inclusiveEdge = computeEdgeFactor(position, clamp(temp * size, 0.0F, this.maxScrollDistance[axis]));
		float diffEdge = computeEdgeFactor(size - position, clamp(temp * size, 0.0F, this.maxScrollDistance[axis])) - inclusiveEdge;
		float result = 0.0F;
		if (diffEdge < 0.0F) {
			diffEdge = -(this.interpolator.getInterpolation(-diffEdge));
			result = clamp(diffEdge, -1.0F, 1.0F);
		} else if (diffEdge > 0.0F) {
			result = clamp(this.interpolator.getInterpolation(diffEdge), -1.0F, 1.0F);
		}
		// Outside both edge zones the method returns 0 here, so minVelocity is never forced onto a
		// touch that should not scroll.
		if (result == 0.0F) {
			return 0.0F;
		}
		final float velocity = this.scrollAccel[axis] * listSize;

		return (result > 0.0F) ? clamp(result * velocity, this.minVelocity[axis], this.maxVelocity[axis]) : -clamp(-result * velocity, this.minVelocity[axis], this.maxVelocity[axis]);
	}

	/**
	 * 計算觸控位置在邊緣區域內的深入程度。
	 * @param position  觸控位置與邊緣的距離。
	 * @param thickness 邊緣區域的寬度。
	 * @return 0 到 1 之間的比例；位置超出元件時，只有在捲動中才回傳 1。
	 */
	public final float computeEdgeFactor(final float position, final float thickness) {
		// A thickness of 0 returns 0, which avoids dividing by zero. A position past the edge
		// (negative) counts as fully inside only while scrolling is already running, so a drag
		// beyond the edge keeps full speed but cannot start a scroll.
		if (thickness == 0.0F || position >= thickness) {
			return 0.0F;
		} else {
			return (position < 0.0F) ? this.isScrolling ? 1.0F : 0.0F : 1.0F - position / thickness;
		}
	}

	/**
	 * 要求停止自動捲動；尚待重設時直接結束捲動狀態，否則記錄停止的時間與當時的比例。
	 */
	public final void updateScroll() {
		// If a start is still pending, the scroll is simply cancelled. Otherwise fadeOutSpan is
		// the time since curve.startTime, clamped to 0 to fadeOutDuration: started 300 ms ago
		// gives 300, started 800 ms ago gives 500.
		if (this.isPending) {
			this.isScrolling = false;
		} else {
			final long time = AnimationUtils.currentAnimationTimeMillis();

			final AlphaCurve alphaCurve = this.curve;

			final int fadeOutSpan = (int) (time - alphaCurve.startTime);

			alphaCurve.fadeOutSpan = (fadeOutSpan > alphaCurve.fadeOutDuration) ? alphaCurve.fadeOutDuration : (fadeOutSpan < 0 ? 0 : fadeOutSpan);

			alphaCurve.finalAlpha = alphaCurve.alphaAt(time);
			alphaCurve.fadeStartTime = time;
		}
	}

	/**
	 * 判斷清單在目前的垂直捲動方向上是否還能繼續捲動。
	 * @return 是否還能繼續捲動。
	 */
	public final boolean canScrollFurther() {
		// This takes the sign of the vertical speed. When endScale is 0, 0/0 is NaN and casts to
		// 0, so the method returns false.
		final int direction = (int) (this.curve.endScale / Math.abs(this.curve.endScale));
		Math.abs(this.curve.startScale);
		if (direction != 0) {
			// An empty list cannot scroll. Downward, more rows must lie past the last visible one
			// or the last child must extend below the list's height. Upward, the first visible
			// position must be above 0 or the first child's top must be above 0.
			final int scrollOffset = this.scrollableView.getCount();
			if (scrollOffset != 0) {
				final int childCount = this.scrollableView.getChildCount();
				final int position = this.scrollableView.getFirstVisiblePosition();
				return (direction > 0) ? (position + childCount < scrollOffset || this.scrollableView.getChildAt(childCount - 1).getBottom() > this.scrollableView.getHeight()) : (direction < 0 && (position > 0 || this.scrollableView.getChildAt(0).getTop() < 0));
			}
		}
		return false;
	}

	/**
	 * 依觸控位置更新捲動速度，並在需要時開始自動捲動。
	 * @param view 被觸控的元件。
	 * @param e 觸控事件內容。
	 * @return 永遠回傳 False，不攔截觸控事件。
	 */
	@Override
	public boolean onTouch(final View view, final MotionEvent e) {
		if (this.enabled) {
			switch (e.getActionMasked()) {
				// ACTION_DOWN resets the gesture flags and then falls through to the ACTION_MOVE
				// code, so the first touch also computes speeds.
				case 0:
					this.isTouching = true;

					this.isScrolled = false;

				case 2:
					final float scaleX = computeDelta(
						e.getX(),
						view.getWidth(),
						this.listView.getWidth(),
						0
					);
					final float scaleY = computeDelta(
						e.getY(),
						view.getHeight(),
						this.listView.getHeight(),
						1
					);

					final AlphaCurve alphaCurve = this.curve;

					// Only endScale (the vertical speed) decides whether scrolling can start.
					// startScale is stored for the scroll task.
					alphaCurve.startScale = scaleX;
					alphaCurve.endScale = scaleY;

					// While a scroll is running, moves only update the speeds, so only one scroll
					// task runs at a time.
					if (this.isScrolling || !canScrollFurther()) {
						break;
					}

					TaskRunnable sender = this.scrollTransaction;

					// The task is created on first need and reused for later gestures.
					if (sender == null) {
						this.scrollTransaction = new TaskRunnable(this, (byte) 1);
						sender = this.scrollTransaction;
					}

					this.isScrolling = true;
					this.isPending = true;

					// The first start in a gesture waits for the tap timeout so a plain tap does
					// not scroll. isScrolled then makes later restarts within the same gesture run
					// immediately, until the next down event clears it.
					if (this.isScrolled || this.delay <= 0) {
						sender.run();
					} else {
						final View taskView = this.listView;
						final int taskDelay = this.delay;

						final WeakHashMap tags = ViewRegistry.views;

						taskView.postOnAnimationDelayed(sender, taskDelay);
					}

					this.isScrolled = true;
					break;

				case 1:
				case 3:
					updateScroll();
					break;
			}
		}
		// Returning false leaves the event unconsumed for the view's own handling.
		return false;
	}
	//endregion
}
