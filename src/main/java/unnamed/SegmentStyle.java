/*
 * Pairs a LineStroke pattern with a strictly positive scale and writes both in the SafeParcelable
 * layout: an opening header, the pattern as field 2, the scale as field 3, then the header is
 * closed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SegmentStyle extends AbstractSafeParcelable {

	public static final Parcelable.Creator<SegmentStyle> CREATOR = new SavedStateCreator((byte) 4);
	public final LineStroke pattern;
	public final double scale;

	public SegmentStyle(LineStroke pattern, double scale) {
		// A zero or negative scale throws, so no instance ever holds one.
		if (scale <= 0.0) {
			throw new IllegalArgumentException("A style must be applied to some segments on a polyline.");
		}
		this.pattern = pattern;
		this.scale = scale;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int n) {
		final int startParcelHeader = ParcelWriter.startParcelHeader(parcel, 20293);
		ParcelWriter.writeParcelableField(parcel, 2, this.pattern, n);
		// The field-3 header declares 8 bytes, the size of the double written next.
		ParcelWriter.writeHeaderInt(parcel, 3, 8);
		parcel.writeDouble(this.scale);
		ParcelWriter.finishParcelHeader(parcel, startParcelHeader);
	}
}
