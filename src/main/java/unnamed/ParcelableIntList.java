/*
 * A safe-parcelable holder of an int code and a list, written as a headered parcel with the code
 * as field 1 and the list as field 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.List;

public final class ParcelableIntList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableIntList> CREATOR = new SavedStateCreator((byte) 19);
    public final int code_A;
    public List items;

    public ParcelableIntList(int code, List data) {
        this.code_A = code;
        this.items = data;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The header start must be paired with finishParcelHeader, and the field ids 1 and 2 and
        // the 4-byte int size must match what the creator reads.
        int header = ParcelWriter.startParcelHeader(dest, 20293);
        ParcelWriter.writeHeaderInt(dest, 1, 4);
        dest.writeInt(this.code_A);
        ParcelWriter.writeParcelableListField(dest, 2, this.items);
        ParcelWriter.finishParcelHeader(dest, header);
    }
}
