/*
 * Watches one item's move animation for DefaultItemAnimator. On cancel it puts back to 0 only the
 * translation axes that had a nonzero delta. On end it detaches itself from the
 * ViewPropertyAnimator, reports the move finished, removes the holder from the owner's
 * moveAnimations and lets the owner check whether all animations are done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public final class ViewSwipeAnimatorListener extends AnimatorListenerAdapter {
    public final DefaultItemAnimator owner;
    public final ItemHolder holder;
    public final int dx;
    public final FrameLayout itemView;
    public final int dy;
    public final ViewPropertyAnimator animator;

    public ViewSwipeAnimatorListener(DefaultItemAnimator owner, ItemHolder holder, int deltaX, FrameLayout view, int deltaY, ViewPropertyAnimator anim) {
        super();
        this.owner = owner;
        this.holder = holder;
        this.dx = deltaX;
        this.itemView = view;
        this.dy = deltaY;
        this.animator = anim;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        int dx = this.dx;
        View view = this.itemView;
        // An axis with zero delta was never moved, so its translation is left as is.
        if (dx != 0) {
            view.setTranslationX(0f);
        }
        if (this.dy != 0) {
            view.setTranslationY(0f);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The view's ViewPropertyAnimator is reused for later animations, so the listener is
        // cleared to keep it from firing for them.
        animator.setListener(null);
        DefaultItemAnimator owner = this.owner;
        ItemHolder holder = this.holder;
        owner.dispatchMoveFinished(holder);
        owner.moveAnimations.remove(holder);
        owner.dispatchFinishedWhenDone();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.owner.getClass();
    }
}
