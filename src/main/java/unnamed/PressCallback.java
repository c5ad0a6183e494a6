/*
 * Runnable posted by TapLongPressListener when its view is pressed, with kind choosing the delayed
 * action. Both actions read owner.view. The long-press path also changes owner state: it clears
 * pending presses and marks touch forwarding as active.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Posted on a touch of the anchor: kind 0, after the tap timeout, keeps the parent from taking
 * the gesture; kind 1, after the long-press timeout, opens the popup and forwards the gesture.
 */
public final class PressCallback implements Runnable {
    public final byte kind;
    public final TapLongPressListener owner;

    public PressCallback(TapLongPressListener owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        TapLongPressListener owner = this.owner;
        View view = owner.view;
        switch (this.kind) {
            case 0:
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return;
            default:
                // Runs before the checks below, so pending presses are cleared even when no popup
                // opens.
                owner.cancelPendingPress();
                if (!view.isEnabled() || view.isLongClickable() || !owner.showPopup()) {
                    return;
                }
                view.getParent().requestDisallowInterceptTouchEvent(true);
                long now = SystemClock.uptimeMillis();
                // A synthetic ACTION_CANCEL stamped now ends the view's own press handling. The
                // view then shows no pressed state and fires no click when the finger lifts. The
                // event is recycled after use.
                MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                view.onTouchEvent(cancel);
                cancel.recycle();
                owner.touchActive = true;
        }
    }
}
