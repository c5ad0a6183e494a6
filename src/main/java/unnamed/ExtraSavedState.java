/*
 * A view state that adds two ints and a Parcelable after AbsSavedState's data. ParcelStateCreator
 * in mode 9 builds it from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * A saved state with two ints and one parcelable after its super state. ParcelStateCreator reads
 * them in that order, so writeToParcel writes them in the same order.
 */
public final class ExtraSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtraSavedState> CREATOR = new ParcelStateCreator((byte) 9);
    public int firstValue;
    public int secondValue;
    public Parcelable extra;

    public ExtraSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The super state goes first. Writing the three fields in another order would make the
        // creator read them into the wrong places.
        super.writeToParcel(dest, flags);
        dest.writeInt(firstValue);
        dest.writeInt(secondValue);
        dest.writeParcelable(extra, flags);
    }
}
