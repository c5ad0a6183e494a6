/*
 * Holds five fixed settings values and writes them to a Parcel in the safe-parcel layout. A header
 * is opened, fields 1 to 5 are written as four-byte ints, and then the header is closed. Reading
 * back goes through CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableSettings extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableSettings> CREATOR = new SavedStateCreator((byte) 6);

    public final int typeCode;

    public final boolean enabled;
    public final boolean visible;

    public final int count;
    public final int limit;

    public ParcelableSettings(int typeCode, boolean enabled, boolean visible, int count, int limit) {
        this.typeCode = typeCode;
        this.enabled = enabled;
        this.visible = visible;
        this.count = count;
        this.limit = limit;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is kept so that finishParcelHeader can close the object after all
        // fields are written.
        int header = ParcelWriter.startParcelHeader(parcel, 20293);
        // Each field is written as its id and size 4, then the int. Renumbering an id changes the
        // stored format.
        ParcelWriter.writeHeaderInt(parcel, 1, 4);
        parcel.writeInt(this.typeCode);
        ParcelWriter.writeHeaderInt(parcel, 2, 4);
        // Booleans are written as int 1 or 0. For example, enabled=true writes header (2, 4) and
        // then 1.
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeHeaderInt(parcel, 3, 4);
        parcel.writeInt(this.visible ? 1 : 0);
        ParcelWriter.writeHeaderInt(parcel, 4, 4);
        parcel.writeInt(this.count);
        ParcelWriter.writeHeaderInt(parcel, 5, 4);
        parcel.writeInt(this.limit);
        ParcelWriter.finishParcelHeader(parcel, header);
    }
}
