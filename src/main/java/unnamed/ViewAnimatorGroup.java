/*
 * Groups view animators so they start and cancel together. start applies the shared start delay,
 * interpolator and listener adapter to each animator before starting its view's animation. The
 * started flag makes a repeated start or cancel do nothing until the other is called.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewAnimatorGroup {
    public final ArrayList animators = new ArrayList();
    public final AnimatorListenerAdapter3 listenerAdapter = new AnimatorListenerAdapter3(this);
    public WorkerLifecycle listener;
    public Interpolator interpolator;
    public boolean started;
    /**
     * -1 means no delay was set; only values of 0 or more are applied.
     */
    public long startDelay = -1;

    public final void cancel() {
        if (!started) {
            return;
        }
        Iterator it = animators.iterator();
        while (it.hasNext()) {
            ((AnimatorCompat) it.next()).cancel();
        }
        // Cleared so a later start runs again.
        started = false;
    }

    public final void start() {
        if (started) {
            return;
        }
        Iterator it = animators.iterator();
        while (it.hasNext()) {
            AnimatorCompat animatorCompat = (AnimatorCompat) it.next();
            long j = startDelay;
            if (j >= 0) {
                animatorCompat.setStartDelay(j);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                // Animators whose view reference has been cleared are skipped for the interpolator
                // and for starting.
                View view = (View) animatorCompat.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            if (listener != null) {
                // The shared adapter is attached, not listener itself, and only when a listener is
                // set.
                animatorCompat.setListener(listenerAdapter);
            }
            View view2 = (View) animatorCompat.viewRef.get();
            if (view2 != null) {
                view2.animate().start();
            }
        }
        started = true;
    }
}
