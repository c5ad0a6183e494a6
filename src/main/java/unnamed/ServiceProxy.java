package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method writes its arguments in a fixed order and sends its own transaction code (2, 4, 7 or
 * 8). The remote side must read the arguments in exactly this order.
 */
public final class ServiceProxy extends RemoteProxy {
    public ServiceProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }

    public final BinderWrapper createService(InterfaceConverter interfaceConverter, String str, int i2) throws RemoteException {
        Parcel parcelNewRequestParcel = newRequestParcel();
        // The request holds the callback interface, then the name string, then the int. The reply
        // holds one strong binder.
        ParcelHelper.writeStrongInterface(parcelNewRequestParcel, interfaceConverter);
        parcelNewRequestParcel.writeString(str);
        parcelNewRequestParcel.writeInt(i2);
        Parcel parcelTransact = transact(parcelNewRequestParcel, 2);
        BinderWrapper wrapper = InterfaceConverter.asInterface(parcelTransact.readStrongBinder());
        // The binder is read before the reply is recycled, and the reply parcel must not be
        // touched after recycle().
        parcelTransact.recycle();
        return wrapper;
    }

    public final BinderWrapper createServiceForName(InterfaceConverter interfaceConverter, String str, int i2) throws RemoteException {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcelNewRequestParcel, interfaceConverter);
        parcelNewRequestParcel.writeString(str);
        parcelNewRequestParcel.writeInt(i2);
        Parcel parcelTransact = transact(parcelNewRequestParcel, 4);
        BinderWrapper wrapper = InterfaceConverter.asInterface(parcelTransact.readStrongBinder());
        parcelTransact.recycle();
        return wrapper;
    }

    public final BinderWrapper createServiceWithFlag(InterfaceConverter interfaceConverter, String str, boolean z, long j) throws RemoteException {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcelNewRequestParcel, interfaceConverter);
        parcelNewRequestParcel.writeString(str);
        // The boolean goes as int 1 or 0 and is followed by the long.
        parcelNewRequestParcel.writeInt(z ? 1 : 0);
        parcelNewRequestParcel.writeLong(j);
        Parcel parcelTransact = transact(parcelNewRequestParcel, 7);
        BinderWrapper wrapper = InterfaceConverter.asInterface(parcelTransact.readStrongBinder());
        parcelTransact.recycle();
        return wrapper;
    }

    public final BinderWrapper createServiceWithOptions(InterfaceConverter interfaceConverter, String str, int i2, InterfaceConverter interfaceConverter2) throws RemoteException {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcelNewRequestParcel, interfaceConverter);
        parcelNewRequestParcel.writeString(str);
        parcelNewRequestParcel.writeInt(i2);
        // The second interface is written last, after the int, so its position in the request is
        // fixed.
        ParcelHelper.writeStrongInterface(parcelNewRequestParcel, interfaceConverter2);
        Parcel parcelTransact = transact(parcelNewRequestParcel, 8);
        BinderWrapper wrapper = InterfaceConverter.asInterface(parcelTransact.readStrongBinder());
        parcelTransact.recycle();
        return wrapper;
    }
}
