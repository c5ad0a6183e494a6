/*
 * Play services client for the location service. It tells GmsClient which service descriptor,
 * start action and minimum APK version to bind with, and turns the bound binder into a
 * LocationServiceProxy. Three maps, each guarded by locking on itself, are emptied whenever the
 * connection is suspended, after the superclass has handled the suspension.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.collection.SimpleArrayMap;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class LocationClient
  extends GmsClient
{
  public final SimpleArrayMap locationListeners = new SimpleArrayMap(0);
  public final SimpleArrayMap requestListeners = new SimpleArrayMap(0);
  public final SimpleArrayMap pendingIntents = new SimpleArrayMap(0);
  
  public LocationClient(Context context, Looper looper, ClientSettings settings, ClientCallbacks callbacks, ClientCallbacks failureCallbacks)
  {
    super(context, looper, 23, settings, callbacks, failureCallbacks);
  }
  

  @Override
  public final Feature[] getApiFeatures() {
    // No feature list of the location service is kept.
    return new Feature[0];
  }
  
  @Override
  public final int getMinApkVersion() {
    return 11717000;
  }
  
  @Override
  public final String getServiceDescriptor() {
    return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
  }
  
  @Override
  public final String getStartServiceAction() {
    return "com.google.android.location.internal.GoogleLocationManagerService.START";
  }
  
  @Override
  public final IInterface createServiceInterface(IBinder iBinder) {
    // A null binder yields no interface instead of a proxy.
    if (iBinder == null) {
      return null;
    }
    // A binder living in this process can hand back its local implementation, which is reused when
    // it is already a LocationServiceProxy; otherwise the remote binder is wrapped in a new proxy
    // under the same descriptor.
    IInterface localIInterface = iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
    if ((localIInterface instanceof LocationServiceProxy)) {
      return (LocationServiceProxy)localIInterface;
    }
    return new LocationServiceProxy(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService", (byte)2);
  }

  @Override
  public final void onConnectionSuspended(int cause) {
    super.onConnectionSuspended(cause);
    // Each map is locked on itself and cleared separately, so code that adds entries must hold the
    // same monitor to avoid racing this clear.
    synchronized (locationListeners) {
      locationListeners.clear();
    }
    synchronized (requestListeners) {
      requestListeners.clear();
    }
    synchronized (pendingIntents) {
      pendingIntents.clear();
    }
  }
}
