package unnamed;

import com.google.android.gms.location.LocationCallback;

/**
 * Placeholder location callback held until the service's own callback replaces it.
 */
public final class ReceiverStub extends LocationCallback {
}
