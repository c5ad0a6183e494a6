/*
 * RemoteProxy over a remote binder, descriptor and tag that also implements BinderCallback.
 */
package unnamed;

import android.os.IBinder;

public final class CallbackBinder extends RemoteProxy implements BinderCallback {
    public CallbackBinder(IBinder remote, String descriptor, byte tag) {
        super(remote, descriptor, tag);
    }
}
