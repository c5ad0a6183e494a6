/*
 * Runnable with two behaviours picked by kind, run against one AnimatedPopup. Kind 0 flushes the
 * popup's batched panel menu invalidations, then resets the posted flag and the feature mask. Any
 * other kind shows the popup window, cancels a running animator and, when the sub-decor is
 * installed and laid out, fades the popup view in from zero alpha; otherwise it makes the view
 * fully opaque and visible at once.
 */
package unnamed;

import android.view.View;

public final class TooltipShowHideTask implements Runnable {
    public final byte kind;
    public final AnimatedPopup owner;

    public TooltipShowHideTask(AnimatedPopup popup, byte b) {
        this.kind = b;
        this.owner = popup;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AnimatedPopup popup = this.owner;
        switch (kind) {
            case 0:
                // run the pending panel menu invalidations, then clear them
                if ((popup.invalidatePanelMenuFeatures & 1) != 0) {
                    popup.doInvalidatePanelMenu(0);
                }
                if ((popup.invalidatePanelMenuFeatures & 4096) != 0) {
                    popup.doInvalidatePanelMenu(108);
                }
                popup.invalidatePanelMenuPosted = false;
                popup.invalidatePanelMenuFeatures = 0;
                return;

            default:
                popup.popupWindow.showAtLocation(popup.popupView, 55, 0, 0);
                AnimatorCompat animator = popup.animator;
                if (animator != null) {
                    animator.cancel();
                }
                if (popup.subDecorInstalled) {
                    View view = popup.subDecor;
                    if (view != null && view.isLaidOut()) {
                        popup.popupView.setAlpha(0.0f);
                        AnimatorCompat fadeIn = new AnimatorCompat(popup.popupView);
                        fadeIn.alpha(1.0f);
                        popup.animator = fadeIn;
                        fadeIn.setListener(new ViewAnimatorListener2(this, (byte) 0));
                        return;
                    }
                }
                // Also reached when the sub-decor isn't laid out yet, which skips the fade.
                popup.popupView.setAlpha(1.0f);
                popup.popupView.setVisibility(0);
                return;
        }
    }
}
