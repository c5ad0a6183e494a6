/*
 * Saved pager state that holds only the parent's state and adds no fields of its own. Reading it
 * back goes through a ParcelStateCreator of kind 6.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * The saved state of a pager: its super state only (ParcelStateCreator).
 */
public final class PagerSavedState extends AbsSavedState {
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new ParcelStateCreator((byte) 6);

    public PagerSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
