/*
 * Content frame for an AnimatedPopup. It lets the popup handle key events first, and it dismisses
 * the popup's first view when a touch starts outside the frame's bounds.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.ContentFrameLayout;

public final class OutsideTouchFrameLayout extends ContentFrameLayout {
    public final AnimatedPopup owner;

    public OutsideTouchFrameLayout(AnimatedPopup animatedPopup, ContextThemeWrapper context) {
        super(context);
        this.owner = animatedPopup;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The frame handles a key only when the popup's handler returns false.
        return this.owner.handleKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Only the down action is checked, and a 5-pixel margin around the bounds still counts as
        // inside. With width 100, a down at x = 104 passes through, while x = 106 dismisses the
        // popup and consumes the event.
        if (motionEvent.getAction() == 0) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A touch outside the content bounds dismisses the panel
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                AnimatedPopup animatedPopup = this.owner;
                animatedPopup.dismissView(animatedPopup.getView(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void setBackgroundResource(int resId) {
        setBackgroundDrawable(AnimatorListenerAdapter2.loadDrawable(getContext(), resId));
    }
}
