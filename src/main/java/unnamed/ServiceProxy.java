/*
 * Client-side binder proxy whose four methods pack their arguments into a request parcel and send
 * it with a fixed transaction code. Each one then unwraps an IObjectWrapper from the reply.
 * Request creation and the transact call come from RemoteProxy. The four calls differ only in
 * transaction code (2, 4, 7 or 8) and argument layout.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class ServiceProxy extends RemoteProxy {
    public ServiceProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }

    public final IObjectWrapper createService(IObjectWrapper interfaceConverter, String str, int i2) throws RemoteException {
        Parcel parcelNewRequestParcel = newRequestParcel();
        // Arguments are written in the exact order the remote side reads them, so reordering them
        // or changing a type breaks the call even though it still compiles.
        ParcelHelper.writeStrongInterface(parcelNewRequestParcel, interfaceConverter);
        parcelNewRequestParcel.writeString(str);
        parcelNewRequestParcel.writeInt(i2);
        Parcel parcelTransact = transact(parcelNewRequestParcel, 2);
        // The binder is read before the reply is recycled, because a recycled Parcel must not be
        // read again; the returned wrapper does not need the parcel afterwards.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcelTransact.readStrongBinder());
        parcelTransact.recycle();
        return wrapper;
    }

    public final IObjectWrapper createServiceForName(IObjectWrapper interfaceConverter, String str, int i2) throws RemoteException {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcelNewRequestParcel, interfaceConverter);
        parcelNewRequestParcel.writeString(str);
        parcelNewRequestParcel.writeInt(i2);
        Parcel parcelTransact = transact(parcelNewRequestParcel, 4);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcelTransact.readStrongBinder());
        parcelTransact.recycle();
        return wrapper;
    }

    public final IObjectWrapper createServiceWithFlag(IObjectWrapper interfaceConverter, String str, boolean z, long j) throws RemoteException {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcelNewRequestParcel, interfaceConverter);
        parcelNewRequestParcel.writeString(str);
        // The boolean travels as an int, 1 for true and 0 for false, followed by the long.
        parcelNewRequestParcel.writeInt(z ? 1 : 0);
        parcelNewRequestParcel.writeLong(j);
        Parcel parcelTransact = transact(parcelNewRequestParcel, 7);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcelTransact.readStrongBinder());
        parcelTransact.recycle();
        return wrapper;
    }

    public final IObjectWrapper createServiceWithOptions(IObjectWrapper interfaceConverter, String str, int i2, IObjectWrapper interfaceConverter2) throws RemoteException {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcelNewRequestParcel, interfaceConverter);
        parcelNewRequestParcel.writeString(str);
        parcelNewRequestParcel.writeInt(i2);
        // The second wrapper goes after the int, so this is the one call of the four that sends
        // two interfaces.
        ParcelHelper.writeStrongInterface(parcelNewRequestParcel, interfaceConverter2);
        Parcel parcelTransact = transact(parcelNewRequestParcel, 8);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcelTransact.readStrongBinder());
        parcelTransact.recycle();
        return wrapper;
    }
}
