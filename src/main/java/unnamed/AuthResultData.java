/*
 * Parcelable value that carries an authentication outcome across processes: a version, a
 * connection result code and an optional resolution intent. writeToParcel lays the fields out in
 * SafeParcel form, as numbered fields inside one object header.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Result of an account authentication: its connection result code and the intent that resolves
 * it, if any.
 */
public final class AuthResultData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthResultData> CREATOR = new SavedStateCreator((byte) 27);

    public final int versionCode;
    public final int connectionResultCode;
    public final Intent resolutionIntent;

    public AuthResultData(int versionCode, int connectionResultCode, Intent resolutionIntent) {
        this.versionCode = versionCode;
        this.connectionResultCode = connectionResultCode;
        this.resolutionIntent = resolutionIntent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Opens the object header. finishParcelHeader closes it with the returned position, so the
        // two calls must bracket every field write.
        int header = ParcelWriter.startParcelHeader(parcel, 20293);
        // Each int field gets a header of its field id and a 4-byte size ahead of the value. The
        // ids 1 to 3 are what a reader matches fields by.
        ParcelWriter.writeHeaderInt(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        ParcelWriter.writeHeaderInt(parcel, 2, 4);
        parcel.writeInt(this.connectionResultCode);
        ParcelWriter.writeParcelableField(parcel, 3, this.resolutionIntent, flags);
        ParcelWriter.finishParcelHeader(parcel, header);
    }
}
