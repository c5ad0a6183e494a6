/*
 * RemoteProxy over a remote binder, descriptor and tag, adding nothing.
 */
package unnamed;

import android.os.IBinder;

public final class ProxyBinder extends RemoteProxy {
    public ProxyBinder(IBinder remote, String descriptor, byte tag) {
        super(remote, descriptor, tag);
    }
}
