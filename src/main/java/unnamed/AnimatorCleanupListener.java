/*
 * Animator listener that finishes one item animation for a DefaultItemAnimator, with mode 0 ending
 * a remove animation and mode 1 ending an add animation. When the animation ends it detaches
 * itself from the animator, reports the holder finished, drops the holder from the owner's
 * matching running list and then asks the owner to check whether all animations are done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public final class AnimatorCleanupListener extends AnimatorListenerAdapter {
    /**
     * Set to 0 by the first constructor and 1 by the second; the constructors differ only in
     * argument order, and that order is what selects the mode.
     */
    public final byte mode;
    public final DefaultItemAnimator owner;
    public final ItemHolder holder;
    public final ViewPropertyAnimator animator;
    public final FrameLayout view;

    // mode 0 constructor: (DefaultItemAnimator, ItemHolder, ViewPropertyAnimator, FrameLayout)
    public AnimatorCleanupListener(DefaultItemAnimator owner, ItemHolder holder, ViewPropertyAnimator animator, FrameLayout view) {
        this.mode = 0;
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
        this.view = view;
    }

    // mode 1 constructor: (DefaultItemAnimator, ItemHolder, FrameLayout, ViewPropertyAnimator)
    public AnimatorCleanupListener(DefaultItemAnimator owner, ItemHolder holder, FrameLayout view, ViewPropertyAnimator animator) {
        this.mode = 1;
        this.owner = owner;
        this.holder = holder;
        this.view = view;
        this.animator = animator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 1: {
                // A cancelled add animation can leave the view partly faded, so its alpha is
                // forced back to fully opaque; for mode 0, alpha is restored only in
                // onAnimationEnd.
                this.view.setAlpha(1.0f);
                break;
            }
            default: {
                super.onAnimationCancel(animator);
                break;
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0: {
                // Detaching first stops a reused ViewPropertyAnimator from calling this listener
                // again for a later animation on the same view.
                this.animator.setListener(null);
                this.view.setAlpha(1.0f);
                this.owner.dispatchAnimationFinished(this.holder);
                // The holder leaves removesRunning before dispatchFinishedWhenDone runs, so the
                // completion check that follows no longer counts this animation.
                this.owner.removesRunning.remove(this.holder);
                this.owner.dispatchFinishedWhenDone();
                break;
            }
            default: {
                this.animator.setListener(null);
                this.owner.dispatchAnimationFinished(this.holder);
                // Same order as the remove case: the holder leaves addAnimations before the owner
                // checks whether everything has finished.
                this.owner.addAnimations.remove(this.holder);
                this.owner.dispatchFinishedWhenDone();
                break;
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0: {
                this.owner.getClass();
                break;
            }
            default: {
                this.owner.getClass();
                break;
            }
        }
    }
}
