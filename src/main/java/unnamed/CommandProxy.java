/*
 * Only passes the binder, descriptor and type byte to RemoteProxy unchanged.
 */
package unnamed;

import android.os.IBinder;

/**
 * Binder proxy of the remote map fragment.
 */
public final class CommandProxy extends RemoteProxy {
    public CommandProxy(IBinder remote, String descriptor, byte type) {
        super(remote, descriptor, type);
    }
}
