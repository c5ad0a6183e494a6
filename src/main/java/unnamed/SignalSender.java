/*
 * Task that sends one argument-free binder command through the target registry's delegate, cast to
 * CommandProxy. Kind 0 reports type 4 and sends transaction code 15. Any other kind reports type 5
 * and sends code 5. The request parcel carries only the interface token. A RemoteException is
 * passed to Preconditions.throwWrapped.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.Objects;

public final class SignalSender implements SignalTask {
    public final byte kind;
    public final SignalTarget target;

    public SignalSender(SignalTarget target, byte kind) {
        this.kind = kind;
        // A null target fails here with NullPointerException, before any field that depends on it
        // is set.
        Objects.requireNonNull(target);
        this.target = target;
    }

    @Override
    public final int getType() {
        switch (this.kind) {
            case 0: {
                return 4;
            }
        }
        return 5;
    }

    @Override
    public final void sendSignal() {
        switch (this.kind) {
            case 0: {
                try {
                    // transactAsync passes a RemoteException on without declaring it
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // Throws ClassCastException if the registry's delegate is not a CommandProxy.
                    CommandProxy proxy = (CommandProxy) this.target.registry.delegate;
                    Parcel parcel = proxy.newRequestParcel();
                    proxy.transactAsync(parcel, 15);
                    return;
                } catch (RemoteException remoteException) {
                    Preconditions.throwWrapped(remoteException);
                    return;
                }
            }
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            CommandProxy proxy = (CommandProxy) this.target.registry.delegate;
            Parcel parcel = proxy.newRequestParcel();
            proxy.transactAsync(parcel, 5);
            return;
        } catch (RemoteException remoteException) {
            Preconditions.throwWrapped(remoteException);
            return;
        }
    }
}
