/*
 * Counts how many activities are started, through the application's lifecycle callbacks. A weak
 * set of the started activities makes repeated start or stop calls for the same activity count
 * once, and the static instance gives access to the shared tracker.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Lifecycle callbacks of the app's activities, registered once by the start screen (DispatchTask
 * mode 6): counts the started activities that it saw start, so that the app is in the foreground
 * while any is.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts as null; nothing in this class assigns it.
     */
    public static ActivityTracker instance = null;
    public int startedCount = 0;
    /**
     * Weak keys let destroyed activities be collected, and set membership guards against double
     * counting.
     */
    private final Set<Activity> started = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // A second start without a stop between does not count again.
        if (this.started.add(activity)) {
            this.startedCount++;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Only activities seen starting are removed, so a decrement always matches an earlier
        // increment and the count never goes below zero.
        if (this.started.remove(activity)) {
            this.startedCount--;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
