/*
 * Parcelable saved state that adds nothing to the super state AbsSavedState keeps.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * The saved state of a search view: its super state only (ParcelStateCreator).
 */
public final class SearchSavedState extends AbsSavedState {
    /**
     * Android reads instances back from a Parcel through this CREATOR field.
     */
    public static final Parcelable.Creator<SearchSavedState> CREATOR = new ParcelStateCreator((byte) 5);

    public SearchSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
