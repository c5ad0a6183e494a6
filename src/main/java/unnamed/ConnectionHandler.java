/*
 * Stores a listener and exposes it; the class never calls it itself.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * Reports a connection result to its listener.
 */
public final class ConnectionHandler {
    public final Listener listener;

    public ConnectionHandler(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onResult(ConnectionResult result);
    }
}
