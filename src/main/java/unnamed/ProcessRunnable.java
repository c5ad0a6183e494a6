/*
 * Runnable that reports the end of emoji loading to a snapshot of callbacks. The constructor
 * copies the given collection, so callbacks added or removed afterwards do not change who is told.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompat;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Tells each callback how loading the emoji support ended: state 1 loaded, any other failed with
 * error.
 */
public final class ProcessRunnable implements Runnable {
    public final ArrayList<EmojiCompat.InitCallback> callbacks;
    public final int state;
    public final Throwable error;

    public ProcessRunnable(Collection<EmojiCompat.InitCallback> callbacks, int state, Throwable error) {
        this.callbacks = new ArrayList<>(callbacks);
        this.state = state;
        this.error = error;
    }

    @Override
    public final void run() {
        for (EmojiCompat.InitCallback callback : this.callbacks) {
            // The state is checked for each callback, so each one gets exactly one of the two
            // calls.
            if (this.state == 1) {
                callback.onInitialized();
            } else {
                callback.onFailed(this.error);
            }
        }
    }
}
