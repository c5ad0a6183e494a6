/*
 * End listener shared by both halves of a change animation; kind selects which holder of the
 * ChangeInfo it finishes. It resets the view, reports that holder as finished, drops it from the
 * running list and lets the animator check whether everything is done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Ends one half of a change animation: kind 0 the old item fading out, 1 the new one fading in.
 */
public final class ChangeAnimatorListener extends AnimatorListenerAdapter {
    public final DefaultItemAnimator owner;
    public final ChangeInfo changeInfo;
    public final ViewPropertyAnimator animator;
    public final View view;
    public final byte kind;

    public ChangeAnimatorListener(DefaultItemAnimator owner, ChangeInfo changeInfo, ViewPropertyAnimator animator, View view, byte kind) {
        this.owner = owner;
        this.changeInfo = changeInfo;
        this.animator = animator;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Detached first so that a reused ViewPropertyAnimator does not call this listener again
        // for a later animation.
        animator.setListener(null);
        // Alpha and translation return to rest, so the view can be reused without leftover
        // offsets.
        view.setAlpha(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        ItemHolder holder = kind == 0 ? changeInfo.oldHolder : changeInfo.newHolder;
        owner.dispatchAnimationFinished(holder);
        owner.changeAnimations.remove(holder);
        owner.dispatchFinishedWhenDone();
    }
}
