/*
 * Writes order state as a SafeParcelable: a settings object, two flags, a count and two optional
 * int arrays, each under its own field number inside one outer header. CREATOR handles reading it
 * back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SavedOrderState extends AbstractSafeParcelable {

	/**
	 * Created through SavedStateCreator type 16, whose reader must use the same field numbers as
	 * below.
	 */
	public static final Parcelable.Creator<SavedOrderState> CREATOR = new SavedStateCreator((byte) 16);
	
	public final ParcelableSettings position;
	public final boolean enabled;
	public final boolean active;
	public final int[] primaryIndices;
	public final int count;
	public final int[] secondaryIndices;

	public SavedOrderState(ParcelableSettings position, boolean enabled, boolean active, int[] primaryIndices,
			int count, int[] secondaryIndices) {
		this.enabled = enabled;
		this.active = active;
		this.primaryIndices = primaryIndices;
		this.count = count;
		this.secondaryIndices = secondaryIndices;
		this.position = position;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// The returned position is kept so that finishParcelHeader can close the outer header
		// after every field is written.
		int header = ParcelWriter.startParcelHeader(out, 20293);
		// position is written as field 1 with the caller's flags.
		ParcelWriter.writeParcelableField(out, 1, this.position, flags);
		// Each boolean is a field header followed by an int, 1 for true and 0 for false.
		ParcelWriter.writeHeaderInt(out, 2, 4);
		out.writeInt(this.enabled ? 1 : 0);
		ParcelWriter.writeHeaderInt(out, 3, 4);
		out.writeInt(this.active ? 1 : 0);
		int fieldStart;
		// A null array writes nothing, so fields 4 and 6 can be absent and the reader has to treat
		// them as optional.
		if (this.primaryIndices != null) {
			fieldStart = ParcelWriter.startParcelHeader(out, 4);
			out.writeIntArray(this.primaryIndices);
			ParcelWriter.finishParcelHeader(out, fieldStart);
		}
		// count is always written as field 5, even when zero.
		ParcelWriter.writeHeaderInt(out, 5, 4);
		out.writeInt(this.count);
		if (this.secondaryIndices != null) {
			fieldStart = ParcelWriter.startParcelHeader(out, 6);
			out.writeIntArray(this.secondaryIndices);
			ParcelWriter.finishParcelHeader(out, fieldStart);
		}
		ParcelWriter.finishParcelHeader(out, header);
	}
}
