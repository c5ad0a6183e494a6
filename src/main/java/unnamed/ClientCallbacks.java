/*
 * Tracks one client's connection state. A connect clears the suspend cause and the failure, a
 * suspension records its cause, and a failure records the result. onConnected routes to dispatch
 * and onConnectionSuspended to setPosition, so those two methods are also the entry points for
 * direct callers.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Connection callbacks of one API client: keeps whether it is connected, why it was suspended
 * and the last failure.
 */
public final class ClientCallbacks implements ConnectionCallbacks, OnConnectionFailedListener {
    public BaseGmsClient client;
    public boolean connected;
    /**
     * -1 means no suspension is recorded; dispatch resets it to that value.
     */
    public int suspendCause = -1;
    public ConnectionResult failure;

    @Override
    public final void onConnected(Bundle connectionHint) {
        dispatch();
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        setPosition(cause);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        this.connected = false;
        // A failure leaves suspendCause as it was.
        this.failure = result;
    }

    /**
     * The client is connected.
     */
    public final void dispatch() {
        this.connected = true;
        this.suspendCause = -1;
        this.failure = null;
    }

    /**
     * The client's connection was suspended for cause.
     */
    public final void setPosition(int cause) {
        this.connected = false;
        this.suspendCause = cause;
    }
}
