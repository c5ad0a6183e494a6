/*
 * Per-client connection record inside the manager. Failures are not kept here but passed on to the
 * entry found by apiKey in the manager's client map.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

/**
 * Connection progress of one client: whether it is connected, and the account accessor and
 * scopes it got from sign-in.
 */
public final class ClientConnection {
    public final ResourceSpec manager;
    public final BaseGmsClient client;
    public final Object apiKey;
    public boolean connected;
    public IAccountAccessor accountAccessor;
    public Set scopes;

    public ClientConnection(ResourceSpec manager, BaseGmsClient client, Object apiKey) {
        this.manager = manager;
        this.client = client;
        this.apiKey = apiKey;
    }

    /**
     * Hands the failure to the API's entry, if it is still registered.
     */
    public final void onConnectionFailed(ConnectionResult result) {
        // Looked up on each failure, so an entry that has been removed from the map receives
        // nothing.
        ClientEntry entry = (ClientEntry) this.manager.clients.get(this.apiKey);
        if (entry != null) {
            // No exception comes with this failure, so the entry's error becomes null.
            entry.handleFailure(result, null);
        }
    }
}
