/*
 * Checked exception that carries the connection result explaining why a service intent could not
 * be made.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * A service intent that could not be made; result says why.
 */
public final class BindException extends Exception {
    public final ConnectionResult result;

    public BindException(ConnectionResult result) {
        this.result = result;
    }
}
