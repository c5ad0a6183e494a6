/*
 * Safe-parcelable value made of a version number, a ConnectionResult and extras, written as
 * numbered fields 1 to 3 inside one object header. CREATOR is the shared SavedStateCreator
 * selected by its byte argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableStatus extends AbstractSafeParcelable {

    public final int version;
    public final ConnectionResult details;
    public final ExtrasBundle extras;

    public ParcelableStatus(int version, ConnectionResult details, ExtrasBundle extras) {
        this.version = version;
        this.details = details;
        this.extras = extras;
    }

    public static final Parcelable.Creator<ParcelableStatus> CREATOR = new SavedStateCreator((byte) 24);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start position is handed to finishParcelHeader, so every field write must
        // sit between these two calls.
        int header = ParcelWriter.startParcelHeader(parcel,20293);
        ParcelWriter.writeHeaderInt(parcel,1,4);
        parcel.writeInt(this.version);
        ParcelWriter.writeParcelableField(parcel, 2, this.details, flags);
        ParcelWriter.writeParcelableField(parcel, 3, this.extras, flags);
        ParcelWriter.finishParcelHeader(parcel, header);
    }
}
