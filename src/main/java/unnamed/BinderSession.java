/*
 * Binder-backed RemoteProxy that passes its binder, name and flag straight to the superclass.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSession extends RemoteProxy {
    public BinderSession(IBinder binder, String name, byte flag) {
        super(binder, name, flag);
    }
}
