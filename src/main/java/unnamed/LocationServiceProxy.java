/*
 * Wraps a remote binder as the location service interface through RemoteProxy.
 */
package unnamed;

import android.os.IBinder;

public final class LocationServiceProxy extends RemoteProxy implements LocationServiceInterface {
  public LocationServiceProxy(IBinder iBinder, String str, byte b) {
    super(iBinder, str, b);
  }
}
