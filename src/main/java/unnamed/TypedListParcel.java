/*
 * Parcels a list of names and a list of StateEntry items; the constructor must read them in the
 * same order that writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class TypedListParcel implements Parcelable {

	public static final Parcelable.Creator<TypedListParcel> CREATOR = new SavedStateCreator((byte) 5);
	public final ArrayList<String> names;
	public final ArrayList<StateEntry> items;

	public TypedListParcel(Parcel parcel) {
		// Strings come first and typed entries second, matching writeToParcel.
		names = parcel.createStringArrayList();
		items = parcel.createTypedArrayList(StateEntry.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeStringList(names);
		parcel.writeTypedList(items);
	}

}
