/*
 * Read back by the shared ParcelStateCreator in mode 7. It writes nothing beyond AbsSavedState, so
 * reading and writing stay matched without a writeToParcel override.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * The saved state of an expandable view: its super state only (ParcelStateCreator).
 */
public final class ExpandableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExpandableSavedState> CREATOR = new ParcelStateCreator((byte) 7);

    public ExpandableSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
