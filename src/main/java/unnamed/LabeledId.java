/*
 * Parcelable pair of an int id and a string label, written in the SafeParcelable field layout.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class LabeledId extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LabeledId> CREATOR = new SavedStateCreator((byte)18);
    public final int id;
    public final String label;

    public LabeledId(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LabeledId)) {
            return false;
        }
        LabeledId labeledId = (LabeledId)obj;
        // Both fields must match. The label comparison goes through BaseHelper.areEqual.
        return labeledId.id == this.id && BaseHelper.areEqual(labeledId.label, this.label);
    }

    public final int hashCode() {
        // Hashes only the id. Equal objects have equal ids, so this agrees with equals.
        return this.id;
    }

    public final String toString() {
        int id = this.id;
        String label = this.label;
        int idLength = String.valueOf(id).length();
        // Formats as "id:label": id 7 with label "a" gives "7:a", and a null label prints as
        // "null". The capacity is the id's digit count plus one for the colon plus the label
        // length.
        return new StringBuilder(idLength + 1 + String.valueOf(label).length()).append(id).append(":").append(label).toString();
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        // The header start is kept so that finishParcelHeader can patch in the total size once
        // every field has been written.
        int headerStart = ParcelWriter.startParcelHeader(parcel, 20293);
        // Field 1 is an int, so its header declares a 4-byte payload, and the raw int follows
        // directly.
        ParcelWriter.writeHeaderInt(parcel, 1, 4);
        parcel.writeInt(this.id);
        ParcelWriter.writeStringField(parcel, 2, this.label);
        ParcelWriter.finishParcelHeader(parcel, headerStart);
    }
}
