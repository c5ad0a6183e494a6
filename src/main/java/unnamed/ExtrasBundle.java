/*
 * A SafeParcelable answer holding a version, an IBinder, a ConnectionResult and two flags;
 * SavedStateCreator in mode 26 reads it back. writeToParcel writes each value as a numbered field
 * inside one object header, so field numbers 1 to 5 and their sizes must match what the creator
 * reads.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Answer to an account resolution: the account accessor's binder and the connection result.
 */
public final class ExtrasBundle extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ExtrasBundle> CREATOR = new SavedStateCreator((byte) 26);

    public final int version;
    public final IBinder binder;
    public final ConnectionResult result;
    public final boolean saveDefaultAccount;
    public final boolean fromCrossClientAuth;

    public ExtrasBundle(int version, IBinder binder, ConnectionResult result, boolean saveDefaultAccount, boolean fromCrossClientAuth) {
        this.version = version;
        this.binder = binder;
        this.result = result;
        this.saveDefaultAccount = saveDefaultAccount;
        this.fromCrossClientAuth = fromCrossClientAuth;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position goes to finishParcelHeader, which completes the header once every
        // field is written.
        int header = ParcelWriter.startParcelHeader(parcel, 20293);
        // Each int field has its own header with the field number and a 4-byte size. The two
        // booleans are sent as int 1 or 0 in the same way.
        ParcelWriter.writeHeaderInt(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeBinderField(parcel, 2, this.binder);
        ParcelWriter.writeParcelableField(parcel, 3, this.result, flags);
        ParcelWriter.writeHeaderInt(parcel, 4, 4);
        parcel.writeInt(this.saveDefaultAccount ? 1 : 0);
        ParcelWriter.writeHeaderInt(parcel, 5, 4);
        parcel.writeInt(this.fromCrossClientAuth ? 1 : 0);
        ParcelWriter.finishParcelHeader(parcel, header);
    }
}
