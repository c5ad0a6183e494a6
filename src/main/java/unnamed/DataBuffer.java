/*
 * The constructor builds the polynomial form, while the action-mode methods cast target to
 * TableSourceHolder and popup to AnimatedPopup, so those fields must be set before they are
 * called.
 */
package unnamed;

import java.util.Arrays;

/**
 * One class plays two roles: a polynomial over GaloisField2 (field and coefficients), or the
 * callback of an action mode, which hands each call to the client callback in target and hides
 * the delegate's (popup's) action mode view when the mode ends.
 */
public final class DataBuffer {
    public GaloisField2 field;
    /** Highest degree first, without leading zeros. */
    public int[] coefficients;
    public Object target;
    public Object popup;

    public DataBuffer(GaloisField2 field, int[] coefficients) {
        // An empty array is rejected; the zero polynomial must be given as {0}.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        int first = 0;
        // Leading zeros are dropped but at least one coefficient always stays: {0, 0, 3, 1}
        // becomes {3, 1} and {0, 0} becomes {0}.
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        this.field = field;
        // copyOfRange makes a new array, so later changes to the caller's array do not reach this
        // polynomial.
        this.coefficients = Arrays.copyOfRange(coefficients, first, coefficients.length);
    }

    /**
     * Requests insets on the popup's sub-decor, then returns whatever the client callback's
     * onPrepare returns.
     */
    public final boolean onPrepare(ToolbarWrapper2 mode, MenuBuilder menu) {
        ((AnimatedPopup) this.popup).subDecor.requestApplyInsets();
        return ((TableSourceHolder) this.target).onPrepare(mode, menu);
    }

    /**
     * The view fades out; the listener then hides it and dismisses its popup window.
     */
    public final void onDestroy(ToolbarWrapper2 mode) {
        ((TableSourceHolder) this.target).onDestroy(mode);
        // The client's onDestroy runs first; a fade starts only when the delegate has a popup
        // view.
        AnimatedPopup delegate = (AnimatedPopup) this.popup;
        if (delegate.popupView != null) {
            // A running fade is cancelled so that only the new one drives the view.
            if (delegate.animator != null) {
                delegate.animator.cancel();
            }
            AnimatorCompat fadeOut = new AnimatorCompat(delegate.popupView);
            fadeOut.alpha(0.0f);
            delegate.animator = fadeOut;
            fadeOut.setListener(new ViewAnimatorListener2(this, (byte) 2));
        }
        // Insets are requested whether or not a fade started.
        delegate.subDecor.requestApplyInsets();
    }
}
