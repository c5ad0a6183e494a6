/*
 * Saves a list's state as nothing beyond the super state, which AbsSavedState reads from the
 * Parcel with the given class loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * The saved state of a list: its super state only (ParcelStateCreator).
 */
public final class ListSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ListSavedState> CREATOR = new ParcelStateCreator((byte) 4);

    public ListSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
