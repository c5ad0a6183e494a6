/*
 * Holds state only: a delegate that may be null, the queued steps and a Bundle; subclasses supply
 * the logic.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.dynamic.LifecycleDelegate;

import java.util.LinkedList;

/**
 * Queues lifecycle steps until the delegate exists, keeping the saved state meanwhile.
 */
public abstract class DeferredHost {
    public LifecycleDelegate delegate;
    public final LinkedList pendingTasks = new LinkedList();
    public Bundle savedState;
}
