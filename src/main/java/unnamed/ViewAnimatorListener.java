/*
 * One animator listener class covering four cases selected by the type byte. Types 0 and 1 hide a
 * view once its hide-on-scroll behavior reports it scrolled away. Type 2 stops a WorkerLifecycle
 * when the animation starts, starts it again on cancel, and releases it at the end. Any other type
 * sets a fade value to 1 and restores the view's saved state when the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {

    public final byte type;

    public final View view;

    public final Object target;

    @Override
    public void onAnimationCancel(Animator animation) {
        // Only type 2 acts on cancel. A cancelled animator also gets onAnimationEnd, so after a
        // cancel start() runs first and release() follows.
        switch (this.type) {
            case 2:
                ((WorkerLifecycle) this.target).start();
                return;
            default:
                super.onAnimationCancel(animation);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.type) {
            // Types 0 and 1: the served behavior clears its current animator itself. The view is
            // hidden (INVISIBLE, 4) only when scrolled away (state 1) and still VISIBLE (0).
            case 0:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) this.target;
                if (hideBottomViewOnScrollBehavior.isScrolledDown() && this.view.getVisibility() == 0) {
                    this.view.setVisibility(4);
                    return;
                }
                return;
            case 1:
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) this.target;
                if (hideViewOnScrollBehavior.isScrolledOut() && this.view.getVisibility() == 0) {
                    this.view.setVisibility(4);
                    return;
                }
                return;
            // Type 2 releases the worker when the animation ends, whether it finished normally or
            // was cancelled.
            case 2:
                ((WorkerLifecycle) this.target).release();
                return;
            // Setting the fade to 1.0 before restoring the view leaves it fully shown at the end.
            default:
                ((ViewFadeState) this.target).fade.setValue(1.0f);
                ViewStateHelper.restore(this.view);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.type) {
            // Type 2 stops the worker while the animation runs. The other types only use the
            // default start handling.
            case 2:
                ((WorkerLifecycle) this.target).stop();
                return;
            default:
                super.onAnimationStart(animation);
                return;
        }
    }

    public ViewAnimatorListener(Object target, View view, byte type) {
        this.type = type;
        this.target = target;
        this.view = view;
    }
}
