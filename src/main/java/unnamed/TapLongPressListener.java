/*
 * Watches touches on an anchor view. Once a pointer drags beyond the view's bounds plus touch
 * slop, it asks the subclass to show a popup and forwards the rest of the gesture to the popup's
 * list. A down event posts a tap callback and a long-press callback; up, cancel and a drag outside
 * remove both, while detaching removes the tap one. During forwarding, events are shifted from
 * anchor coordinates to list coordinates. As soon as the list stops consuming them or the gesture
 * ends, forwarding stops and dismissPopup is called.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class TapLongPressListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public PressCallback tapRunnable;
    public PressCallback longPressRunnable;
    public boolean touchActive;
    /**
     * Pointer id recorded on down, and the only pointer whose moves are checked; set to -1 on
     * detach.
     */
    public int activePointerId;
    /**
     * Scratch array reused for getLocationOnScreen, so forwarding does not allocate one per event.
     */
    public final int[] locationBuffer = new int[2];
    public final View view;
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;

    public abstract Dismissable getPopup();

    public abstract boolean showPopup();

    public TapLongPressListener(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.tapTimeout = ViewConfiguration.getTapTimeout();
        // Midpoint of the tap timeout and the system long-press timeout: with 100 and 500 ms it
        // would be 300 ms.
        this.longPressTimeout = (this.tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    /**
     * Clears the active state so a later touch starts fresh; only the tap callback is removed
     * here.
     */
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        this.touchActive = false;
        this.activePointerId = -1;
        PressCallback pressCallback = this.tapRunnable;
        if (pressCallback != null) {
            this.view.removeCallbacks(pressCallback);
        }
    }

    public final void cancelPendingPress() {
        PressCallback pressCallback = this.longPressRunnable;
        View view = this.view;
        if (pressCallback != null) {
            view.removeCallbacks(pressCallback);
        }
        PressCallback tapCallback = this.tapRunnable;
        if (tapCallback != null) {
            view.removeCallbacks(tapCallback);
        }
    }

    /**
     * Dismisses a showing popup. The base version returns true in every case, so in onTouch it
     * never keeps forwarding alive.
     */
    public boolean dismissPopup() {
        Dismissable popup = getPopup();
        if (popup == null || !popup.isShowing()) {
            return true;
        }
        popup.dismiss();
        return true;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        boolean wasActive = this.touchActive;
        View anchorView = this.view;
        boolean nowActive;
        if (wasActive) {
            boolean forwarded = false;
            Dismissable popup = getPopup();
            if (popup != null && popup.isShowing()) {
                PopupListView listView = popup.getController();
                if (listView != null && listView.isShown()) {
                    // The copy is moved by the anchor's screen position and back by the list's,
                    // turning anchor-local coordinates into list-local ones, and is recycled after
                    // use.
                    MotionEvent obtainNoHistory = MotionEvent.obtainNoHistory(event);
                    int[] location = this.locationBuffer;
                    anchorView.getLocationOnScreen(location);
                    obtainNoHistory.offsetLocation(location[0], location[1]);
                    listView.getLocationOnScreen(location);
                    obtainNoHistory.offsetLocation(-location[0], -location[1]);
                    boolean consumed = listView.onForwardedEvent(obtainNoHistory, this.activePointerId);
                    obtainNoHistory.recycle();
                    int actionMasked = event.getActionMasked();
                    // Actions 1 and 3 are up and cancel, so even a consumed final event ends
                    // forwarding.
                    forwarded = consumed && actionMasked != 1 && actionMasked != 3;
                }
            }
            // Because of short-circuit evaluation, dismissPopup runs only when forwarding stops.
            nowActive = forwarded || !dismissPopup();
        } else {
            nowActive = false;
            if (anchorView.isEnabled()) {
                int actionMasked = event.getActionMasked();
                if (actionMasked != 0) {
                    if (actionMasked != 1) {
                        if (actionMasked == 2) {
                            int findPointerIndex = event.findPointerIndex(this.activePointerId);
                            if (findPointerIndex >= 0) {
                                float x = event.getX(findPointerIndex);
                                float y = event.getY(findPointerIndex);
                                float slop = this.touchSlop;
                                float negativeSlop = -slop;
                                // With width 100 and slop 8, x from -8 up to but not including 108
                                // stays inside; 108 triggers the popup.
                                if (!(x >= negativeSlop) || !(y >= negativeSlop) || !(x < anchorView.getRight() - anchorView.getLeft() + slop)
                                        || !(y < anchorView.getBottom() - anchorView.getTop() + slop)) {
                                    cancelPendingPress();
                                    // Keeps the parent from intercepting the rest of the gesture
                                    // once the popup is to be shown.
                                    anchorView.getParent().requestDisallowInterceptTouchEvent(true);
                                    if (showPopup()) {
                                        nowActive = true;
                                    }
                                }
                            }
                        } else if (actionMasked == 3) {
                            cancelPendingPress();
                        }
                    } else {
                        cancelPendingPress();
                    }
                } else {
                    // Action 0 is down: the first pointer's id is kept and both callbacks are
                    // posted, each created once and reused across gestures.
                    this.activePointerId = event.getPointerId(0);
                    PressCallback pressCallback = this.tapRunnable;
                    if (pressCallback == null) {
                        pressCallback = new PressCallback(this, (byte) 0);
                        this.tapRunnable = pressCallback;
                    }
                    anchorView.postDelayed(pressCallback, this.tapTimeout);
                    PressCallback longCallback = this.longPressRunnable;
                    if (longCallback == null) {
                        longCallback = new PressCallback(this, (byte) 1);
                        this.longPressRunnable = longCallback;
                    }
                    anchorView.postDelayed(longCallback, this.longPressTimeout);
                }
            }
            if (nowActive) {
                long uptimeMillis = SystemClock.uptimeMillis();
                // A synthetic cancel (action 3) clears the anchor's own pressed or long-press
                // state once the popup takes over.
                MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                anchorView.onTouchEvent(obtain);
                obtain.recycle();
            }
        }
        this.touchActive = nowActive;
        // Also returns true for the event that ends forwarding, so that event does not reach the
        // anchor's own touch handling.
        return nowActive || wasActive;
    }
}
