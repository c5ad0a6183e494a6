/*
 * Tracks the effects still running on a fragment's view as cancellation signals. cancel marks the
 * entry and cancels every signal, or completes it at once if there are none. onAllRemoved sets
 * complete.
 */
package unnamed;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * An operation on a fragment's view: id is the state its view ends in, entries the signals of the
 * effects still running on it. It completes when the last effect is removed or, with none left,
 * when it is cancelled.
 */
public final class AlarmEntry {
    public final int id;
    public final Fragment fragment;
    public final HashSet<CancellationSignal> entries = new HashSet<>();
    public boolean canceled;
    public boolean complete;

    public AlarmEntry(int id, Fragment fragment) {
        this.id = id;
        this.fragment = fragment;
    }

    public final void cancel() {
        // Repeated calls do nothing after the first.
        if (this.canceled) {
            return;
        }
        this.canceled = true;
        // With no effects running there is nothing to wait for, so the entry completes right away.
        if (this.entries.isEmpty()) {
            onAllRemoved();
            return;
        }
        // A copy is iterated, so the set may change while the signals are cancelled.
        for (CancellationSignal signal : new ArrayList<>(this.entries)) {
            signal.cancel();
        }
    }

    public final void onAllRemoved() {
        this.complete = true;
    }
}
