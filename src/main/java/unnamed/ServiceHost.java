/*
 * Holds the application context, a map of bindings, and a handler on the given looper whose
 * messages go to MessageHandler mode 3.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Keeps one service binding per key for the Play services clients. Its handler drops unused
 * bindings (message 0) and reports bind timeouts (message 1) after delay milliseconds.
 */
public final class ServiceHost {
    public final Context context;
    public final BindingProvider provider = ByteAccumulator.DEFAULT_TAG;
    public final HashMap connections = new HashMap();
    public final Handler handler;
    public final long delay = 5000L;

    public ServiceHost(Context context, Looper looper) {
        // The application context outlives any activity that created the host.
        this.context = context.getApplicationContext();
        // Messages run on the given looper's thread, not the caller's.
        this.handler = new Handler(looper, new MessageHandler(this, (byte) 3));
    }
}
