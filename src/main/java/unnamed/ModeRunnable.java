/*
 * Runs one of four actions, picked by mode, on a stored target and int value. It can report a font
 * retrieval failure, open a camera and post the result to the main looper, smooth-scroll a
 * RecyclerView, or set a position on client callbacks.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

/** Runnable whose action is chosen by {@code mode}. */
public final class ModeRunnable implements Runnable {
    
    public final byte mode;
    public final Object target;
    public final int value;

    /**
     * Fixes mode 2, so the value is the adapter position to scroll to.
     */
    public ModeRunnable(int value, RecyclerView target) {
        this.mode = 2;
        this.value = value;
        this.target = target;
    }

    public ModeRunnable(Object target, int val, byte mode) {
        this.mode = mode;
        this.target = target;
        this.value = val;
    }

    @Override
    public final void run() {
        byte m = mode;
        Object t = target;
        int v = value;
        switch (m) {
            case 0:
                Dispatcher b = (Dispatcher) t;
                // Nothing is reported when the dispatcher no longer holds a target.
                PermissionCompat p = (PermissionCompat) b.target;
                if (p != null) {
                    p.onFontRetrievalFailed(v);
                }
                break;
            case 1:
                // Stays null when opening throws; the null is still posted to the main looper in a
                // mode 7 task.
                Camera camera = null;
                try {
                    // -1 asks for the default camera; any other value is a camera id.
                    if (v == -1) {
                        camera = Camera.open();
                    } else {
                        camera = Camera.open(v);
                    }
                } catch (Exception e) {}

                (new Handler(Looper.getMainLooper())).post(new RunnableTask(this, camera, (byte) 7));
                break;
            case 2:
                RecyclerView signListView = (RecyclerView) t;
                // A suppressed layout skips the scroll silently.
                if (!signListView.isLayoutSuppressed()) {
                    RecyclerView.LayoutManager layout = signListView.getLayoutManager();
                    if (layout == null) {
                        Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    } else {
                        signListView.smoothScrollToPosition(v);
                    }
                }
                break;
            default:
                ((ClientCallbacks) t).setPosition(v);
        }
        
    }
    
}
