/*
 * Finishes an ExpandableView's float animation. A cancel only sets a flag, so the end callback
 * that follows it is skipped. A normal end moves the owner to state 0 when the value finished at
 * zero, and to state 2 otherwise.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    
    public boolean canceled;
    public final ExpandableView owner;

    public AnimatorEndListener(ExpandableView owner) {
        this.canceled = false;
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.canceled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.canceled) {
            this.canceled = false;
            return;
        }
        ExpandableView owner = this.owner;
        if (((Float) owner.animator.getAnimatedValue()).floatValue() == 0.0f) {
            owner.state = 0;
            owner.applyState(0);
            return;
        }
        owner.state = 2;
        owner.view.invalidate();
    }
}
