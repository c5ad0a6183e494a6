package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ProxyParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ProxyParcelable> CREATOR = new ParcelCreator((byte) 23);
    public final ByteAccumulator proxy;

    public ProxyParcelable(IBinder iBinder) {
        proxy = new ByteAccumulator(InterfaceConverter.toInterface(iBinder));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field 2 is written between the header start and finish, and the finish call needs the
        // value returned here.
        int startParcelHeader = ParcelWriter.startParcelHeader(parcel, 20293);
        // proxy.payload must be a BinderWrapper or this cast throws.
        ParcelWriter.writeBinderField(parcel, 2, ((BinderWrapper) proxy.payload).asBinder());
        ParcelWriter.finishParcelHeader(parcel, startParcelHeader);
    }
}
