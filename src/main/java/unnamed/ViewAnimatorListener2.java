/*
 * Reacts to animation start and end on a popup view and its hosting layout, branching on id. At
 * start it makes the view visible and, for id 1, asks the parent view to apply window insets
 * again. At the end it restores full opacity and detaches the animator for ids 0 and 1; for other
 * ids it hides the view, dismisses the popup window or refreshes the parent's insets, and then
 * refreshes the anchor's insets.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

/**
 * The id fixes the type of obj. Id 0 expects TooltipShowHideTask, id 1 AnimatedPopup, and any
 * other id DataBuffer.
 */
public final class ViewAnimatorListener2 extends AnimatorListenerAdapter2 {
    public final byte id;
    public final Object obj;

    public ViewAnimatorListener2(Object obj, byte id) {
        this.id = id;
        this.obj = obj;
    }

    @Override
    public void onAnimationStart() {
        // Start sets the popup view to View.VISIBLE (0) for ids 0 and 1. Other ids do nothing at
        // start.
        switch (this.id) {
            case 0:
                ((TooltipShowHideTask) this.obj).owner.popupView.setVisibility(0);
                return;
            case 1: {
                AnimatedPopup animatedPopup = (AnimatedPopup) this.obj;
                animatedPopup.popupView.setVisibility(0);
                // Insets are requested only when the parent is a View.
                if (animatedPopup.popupView.getParent() instanceof View) {
                    View parent = (View) animatedPopup.popupView.getParent();
                    WeakHashMap viewCache = ViewRegistry.views;
                    parent.requestApplyInsets();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd() {
        switch (this.id) {
            case 0: {
                // The listener is cleared before the animator reference is dropped, because that
                // call needs the animator. After both steps the popup holds no animator.
                AnimatedPopup animatedPopup = ((TooltipShowHideTask) this.obj).owner;
                animatedPopup.popupView.setAlpha(1.0f);
                animatedPopup.animator.setListener(null);
                animatedPopup.animator = null;
                return;
            }
            case 1: {
                AnimatedPopup animatedPopup = (AnimatedPopup) this.obj;
                animatedPopup.popupView.setAlpha(1.0f);
                animatedPopup.animator.setListener(null);
                animatedPopup.animator = null;
                return;
            }
            // Hiding ends with the view set to View.GONE (8). If there is a popup window it is
            // dismissed; otherwise the parent's insets are reapplied.
            default: {
                AnimatedPopup animatedPopup = (AnimatedPopup) ((DataBuffer) this.obj).popup;
                animatedPopup.popupView.setVisibility(8);
                PopupWindow popupWindow = animatedPopup.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                } else if (animatedPopup.popupView.getParent() instanceof View) {
                    View parent = (View) animatedPopup.popupView.getParent();
                    WeakHashMap viewCache = ViewRegistry.views;
                    parent.requestApplyInsets();
                }
                // The view's mode is ended and the animator is detached the same way as in the
                // show paths. The subDecor view then requests insets again.
                animatedPopup.popupView.killMode();
                animatedPopup.animator.setListener(null);
                animatedPopup.animator = null;
                View anchorView = animatedPopup.subDecor;
                WeakHashMap viewCache = ViewRegistry.views;
                anchorView.requestApplyInsets();
                return;
            }
        }
    }
}
