package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.collection.SimpleArrayMap;

public final class LocationClient
  extends com.google.android.gms.common.internal.a
{
  /**
   * All three are emptied in o(), each under its own lock.
   */
  public final SimpleArrayMap locationListeners = new SimpleArrayMap(0);
  public final SimpleArrayMap requestListeners = new SimpleArrayMap(0);
  public final SimpleArrayMap pendingIntents = new SimpleArrayMap(0);
  
  public LocationClient(Context context, Looper looper, WalletPayment settings, ClientCallbacks callbacks, ClientCallbacks failureCallbacks)
  {
    super(context, looper, 23, settings, callbacks, failureCallbacks);
  }
  

  @Override
  public final gk[] d() {
    return l.l;
  }
  
  @Override
  public final int g() {
    return 11717000;
  }
  
  @Override
  public final String j() {
    return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
  }
  
  @Override
  public final String k() {
    return "com.google.android.location.internal.GoogleLocationManagerService.START";
  }
  
  @Override
  public final IInterface a(IBinder iBinder) {
    // A null binder gives null. A same-process binder returns its local proxy, and otherwise a new
    // proxy wraps it.
    if (iBinder == null) {
      return null;
    }
    IInterface localIInterface = iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
    if ((localIInterface instanceof GoogleLocationManagerProxy)) {
      return (GoogleLocationManagerProxy)localIInterface;
    }
    return new GoogleLocationManagerProxy(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService", (byte)2);
  }

  @Override
  public final void o() {
    System.currentTimeMillis();
    // Each collection is locked separately, so the three clears are not one atomic step.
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
