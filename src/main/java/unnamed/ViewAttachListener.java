/*
 * Reacts to a view's attach and detach, choosing behavior by a byte kind and casting target to
 * match. Kind 1 waits for the target view's first attach to request insets. Kind 0 and the default
 * kind remove a popup window's global layout listener when the anchor view detaches. Kinds 2 and 3
 * do nothing here. Each branch that acts unregisters this listener, so it fires once.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    /**
     * Kinds 0 to 3 have cases; every other byte value takes the CascadingPopupWindow path on
     * detach and does nothing on attach.
     */
    public final byte kind;
    public final Object target;

    public ViewAttachListener(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    private void ignoreLayout(View view) {
    }

    private void ignoreAttach(View view) {
    }

    private void ignoreDetach(View view) {
    }

    private void ignoreInsets(View view) {
    }

    private void ignoreScroll(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (kind) {
            case 0:
                break;
            case 1: {
                View targetView = (View) target;
                // Removing itself first makes the insets request a one-time step on the first
                // attach.
                targetView.removeOnAttachStateChangeListener(this);
                targetView.requestApplyInsets();
                break;
            }
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (kind) {
            case 0: {
                StandardPopupWindow standardPopupWindow = (StandardPopupWindow) target;
                ViewTreeObserver observer = standardPopupWindow.treeObserver;
                if (observer != null) {
                    // Calling a ViewTreeObserver that is no longer alive throws
                    // IllegalStateException, so a dead one is swapped for the view's current
                    // observer before the layout listener is removed.
                    if (!observer.isAlive()) {
                        standardPopupWindow.treeObserver = view.getViewTreeObserver();
                    }
                    standardPopupWindow.treeObserver.removeGlobalOnLayoutListener(standardPopupWindow.layoutListener);
                }
                // Unregistering here keeps a later detach from repeating the removal.
                view.removeOnAttachStateChangeListener(this);
                return;
            }
            case 1:
                break;
            case 2:
                // The served HideBottomViewOnScrollBehavior keeps its touch-exploration listener
                // and manager to itself and removes the listener on detach on its own.
                break;
            case 3:
                // Likewise for the served HideViewOnScrollBehavior.
                return;
            default: {
                // Same cleanup as kind 0, for a cascading popup.
                CascadingPopupWindow cascadingPopupWindow = (CascadingPopupWindow) target;
                ViewTreeObserver observer = cascadingPopupWindow.treeObserver;
                if (observer != null) {
                    if (!observer.isAlive()) {
                        cascadingPopupWindow.treeObserver = view.getViewTreeObserver();
                    }
                    cascadingPopupWindow.treeObserver.removeGlobalOnLayoutListener(cascadingPopupWindow.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
            }
        }
    }
}
