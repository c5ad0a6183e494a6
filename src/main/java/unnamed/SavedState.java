/*
 * Saved view state that adds a position and a visibility flag to the superclass state, which is
 * restored through the shared creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class SavedState extends AbsSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelStateCreator((byte) 8);
    public boolean visible;
    public int position;

    public SavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // Fields are read in the same order writeToParcel writes them, position first; swapping
        // either side would corrupt the restored values.
        this.position = parcel.readInt();
        this.visible = parcel.readInt() != 0;
    }

    public SavedState(android.os.Parcelable absSavedState) {
        super(absSavedState);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.position);
        // The boolean is stored as an int, and the reading constructor treats any nonzero value as
        // true.
        dest.writeInt(this.visible ? 1 : 0);
    }
}
