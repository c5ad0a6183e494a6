/*
 * RemoteProxy that also implements TaskHost, passing its binder, descriptor and type byte through
 * unchanged.
 */
package unnamed;

import android.os.IBinder;

public final class NamedRemoteProxy extends RemoteProxy implements TaskHost {
    public NamedRemoteProxy(IBinder binder, String descriptor, byte type) {
        super(binder, descriptor, type);
    }
}
