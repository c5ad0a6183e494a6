/*
 * Holds the emoji load state and the callbacks waiting on it, both guarded by a read-write lock,
 * along with the span factory and glyph checker it was built with. fail marks loading as failed
 * and posts the waiting callbacks, the state and the error to the main thread in a
 * ProcessRunnable.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompat;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The app's emoji support: whether its metadata has loaded (state 0 loading, 1 loaded, 2 failed,
 * 3 not started), the callbacks waiting to hear it, and the span factory (configA) and glyph
 * checker (configB) that the processor is built with. Callbacks hear on the main thread.
 */
public final class ValueSupplier {
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final ArrayList<EmojiCompat.InitCallback> pending = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 3, meaning not started.
     */
    public int state = 3;
    public final EmojiCompat.SpanFactory configA;
    public final EmojiCompat.GlyphChecker configB;

    public ValueSupplier(EmojiCompat.SpanFactory configA, EmojiCompat.GlyphChecker configB) {
        this.configA = configA;
        this.configB = configB;
    }

    /**
     * Loading failed: the waiting callbacks are told, once each.
     */
    public final void fail(Throwable error) {
        // Callbacks are copied and the list cleared under the write lock, then posted after
        // unlocking. This leaves the list empty for later registrations and keeps callback work
        // off the lock.
        ArrayList<EmojiCompat.InitCallback> callbacks = new ArrayList<>();
        this.lock.writeLock().lock();
        try {
            this.state = 2;
            callbacks.addAll(this.pending);
            this.pending.clear();
        } finally {
            this.lock.writeLock().unlock();
        }
        this.handler.post(new ProcessRunnable(callbacks, this.state, error));
    }
}
