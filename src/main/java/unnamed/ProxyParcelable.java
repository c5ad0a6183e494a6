/*
 * Safe-parcelable wrapper that carries a binder. The constructor wraps the IBinder as an
 * IObjectWrapper inside a ByteAccumulator, and writeToParcel writes that wrapper's binder back out
 * as field 2. CREATOR comes from the shared SavedStateCreator selected by code 23.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class ProxyParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ProxyParcelable> CREATOR = new SavedStateCreator((byte) 23);
    public final ByteAccumulator proxy;

    public ProxyParcelable(IBinder iBinder) {
        proxy = new ByteAccumulator(IObjectWrapper.Stub.asInterface(iBinder));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields must be written between startParcelHeader and finishParcelHeader, which closes
        // the header using the position returned here.
        int startParcelHeader = ParcelWriter.startParcelHeader(parcel, 20293);
        // proxy.payload must be an IObjectWrapper or this cast throws.
        ParcelWriter.writeBinderField(parcel, 2, ((IObjectWrapper) proxy.payload).asBinder());
        ParcelWriter.finishParcelHeader(parcel, startParcelHeader);
    }
}
