/*
 * Saved state that carries only its super state. CREATOR is a ParcelStateCreator built with mode
 * 2, and the constructor passes the parcel and the class loader straight to AbsSavedState.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * The saved state of a tab host: its super state only (ParcelStateCreator).
 */
public final class TabSavedState extends AbsSavedState {
    public static final Parcelable.Creator<TabSavedState> CREATOR = new ParcelStateCreator((byte) 2);

    public TabSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
