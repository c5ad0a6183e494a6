package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.lang.ref.WeakReference;

/**
 * Drives a view's property animator without keeping the view alive; the listener hears of start,
 * end and cancel.
 */
public final class AnimatorCompat {
    public final WeakReference viewRef;

    public AnimatorCompat(View view) {
        this.viewRef = new WeakReference(view);
    }

    public AnimatorCompat alpha(float value) {
        View view = (View) viewRef.get();
        if (view != null) {
            view.animate().alpha(value);
        }
        return this;
    }

    public AnimatorCompat setStartDelay(long delay) {
        View view = (View) viewRef.get();
        if (view != null) {
            view.animate().setStartDelay(delay);
        }
        return this;
    }

    public void cancel() {
        View view = (View) viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public void start() {
        View view = (View) viewRef.get();
        if (view != null) {
            view.animate().start();
        }
    }

    /**
     * A null listener detaches the current one.
     */
    public AnimatorCompat setListener(final AnimatorListenerAdapter2 listener) {
        View view = (View) viewRef.get();
        if (view != null) {
            ViewPropertyAnimator animator = view.animate();
            if (listener == null) {
                animator.setListener(null);
            } else {
                animator.setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        listener.markCancelled();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listener.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        listener.onAnimationStart();
                    }
                });
            }
        }
        return this;
    }
}
