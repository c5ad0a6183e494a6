/*
 * Holds the most recent failure and error; each handleFailure call replaces both, even with nulls.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * A connection entry of one API; keeps the last failure that ended its connection.
 */
public final class ClientEntry {
    public ConnectionResult failure;
    public Exception error;

    public final void handleFailure(ConnectionResult result, Exception error) {
        this.failure = result;
        this.error = error;
    }
}
