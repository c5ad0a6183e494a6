/*
 * Parcelable pair of a name and an index. CREATOR rebuilds it through the Parcel constructor,
 * which reads the fields in the same order that writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The saved state of one back-stack entry: its name and its index.
 */
public final class StateEntry implements Parcelable {
    public static final Parcelable.Creator<StateEntry> CREATOR = new Parcelable.Creator<StateEntry>() {
        @Override
        public StateEntry createFromParcel(Parcel parcel) {
            return new StateEntry(parcel);
        }

        @Override
        public StateEntry[] newArray(int size) {
            return new StateEntry[size];
        }
    };
    public final String name;
    public final int index;

    public StateEntry(Parcel parcel) {
        // The read order must match writeToParcel, string first and then int; changing one side
        // only would garble both fields.
        this.name = parcel.readString();
        this.index = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeInt(this.index);
    }
}
