/*
 * Saved view state that holds nothing beyond its super state; its parcel creator is
 * ParcelStateCreator selected by kind 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * The saved state of a menu: its super state only (ParcelStateCreator).
 */
public final class MenuSavedState extends AbsSavedState {
    public static final Parcelable.Creator<MenuSavedState> CREATOR = new ParcelStateCreator((byte) 3);

    /**
     * Reads the super state with the given class loader.
     */
    public MenuSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
