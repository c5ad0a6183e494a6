/*
 * Wraps a BinderCallback so that equality and hash code are answered over binder transactions by
 * the object behind it, not locally. The handle is cast to CallbackBinder for each call, so it
 * must be one at run time.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteHandle {
    public final BinderCallback handle;

    public RemoteHandle(BinderCallback binderCallback) {
        JsonParser.checkNotNull(binderCallback);
        this.handle = binderCallback;
    }

    @Override
    public final boolean equals(Object obj) {
        // An object of any other type is unequal without a transaction.
        if (!(obj instanceof RemoteHandle)) {
            return false;
        }
        try {
            Parcel requestParcel = ((CallbackBinder) this.handle).newRequestParcel();
            // The other handle's interface goes into the request, and a non-zero int in the reply
            // means equal.
            ParcelHelper.writeStrongInterface(requestParcel, ((RemoteHandle) obj).handle);
            Parcel transactSafe = ((CallbackBinder) this.handle).transactSafe(requestParcel, 19);
            boolean result = transactSafe.readInt() != 0;
            transactSafe.recycle();
            return result;
        } catch (RemoteException e) {
            // Remote failures go to Preconditions.throwWrapped; the false below is returned only
            // if that call comes back.
            Preconditions.throwWrapped(e);
            return false;
        }
    }

    @Override
    public final int hashCode() {
        try {
            Parcel requestParcel = ((CallbackBinder) this.handle).newRequestParcel();
            Parcel transactSafe = ((CallbackBinder) this.handle).transactSafe(requestParcel, 20);
            // The hash is whatever int the remote side replies with, read before the reply parcel
            // is recycled.
            int readInt = transactSafe.readInt();
            transactSafe.recycle();
            return readInt;
        } catch (RemoteException e) {
            Preconditions.throwWrapped(e);
            return 0;
        }
    }
}
