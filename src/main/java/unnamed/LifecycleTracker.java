/*
 * Holds one owner's lifecycle state, which starts at INITIALIZED; events set it after a
 * main-thread check.
 */
package unnamed;

import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The lifecycle state of an owner, set directly or moved by events, on the main thread only.
 */
public class LifecycleTracker {
    /**
     * Held weakly, so the tracker does not keep its owner alive, and the owner may read as null in
     * error text.
     */
    public final WeakReference<Object> owner;
    public SortKey state = SortKey.INITIALIZED;

    public LifecycleTracker(Object owner) {
        this.owner = new WeakReference<>(owner);
    }

    public final void checkThread(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method " + methodName + " must be called on the main thread");
        }
    }

    public final void setState(SortKey state) {
        // Only the jump from INITIALIZED straight to DESTROYED is refused. Every other change,
        // including a move back, is accepted.
        if (this.state == SortKey.INITIALIZED && state == SortKey.DESTROYED) {
            throw new IllegalStateException("no event down from INITIALIZED in component " + this.owner.get());
        }
        this.state = state;
    }

    public final void dispatch(Element event) {
        checkThread("handleLifecycleEvent");
        setState(event.getKey());
    }
}
