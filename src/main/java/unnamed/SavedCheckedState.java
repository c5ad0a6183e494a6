/*
 * Saved view state that adds one checked flag to the base state. The flag is written as a single
 * byte after the parent's data and read back in the same order, and any non-zero byte means true.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SavedCheckedState extends View.BaseSavedState {
    public static final Parcelable.Creator<SavedCheckedState> CREATOR = new SavedStateCreator((byte) 3);
    public boolean checked;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeByte((byte) (this.checked ? 1 : 0));
    }

    public SavedCheckedState(Parcel parcel) {
        super(parcel);
        this.checked = parcel.readByte() != 0;
    }

    public SavedCheckedState(Parcelable parcelable) {
        super(parcelable);
    }
}
