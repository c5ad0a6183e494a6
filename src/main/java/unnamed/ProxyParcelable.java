package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ProxyParcelable extends ParcelableBase {
    public static final Parcelable.Creator<ProxyParcelable> CREATOR = new ParcelCreator((byte) 23);
    public final ByteAccumulator proxy;

    public ProxyParcelable(IBinder iBinder) {
        proxy = new ByteAccumulator(InterfaceConverter.toInterface(iBinder));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field 2 is written between the header start and finish, and the finish call needs the
        // value returned here.
        int startParcelHeader = AppUtils.startParcelHeader(parcel, 20293);
        // proxy.wrapper must be a BinderWrapper or this cast throws.
        AppUtils.writeBinderField(parcel, 2, ((BinderWrapper) proxy.wrapper).asBinder());
        AppUtils.finishParcelHeader(parcel, startParcelHeader);
    }
}
