package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SegmentStyle extends ParcelableBase {

	public static final Parcelable.Creator<SegmentStyle> CREATOR = new ParcelCreator((byte) 4);
	public final LineStyle pattern;
	public final double scale;

	public SegmentStyle(LineStyle pattern, double scale) {
		if (scale <= 0.0) {
			ArgumentErrors.throwIllegalArgumentMessage("A style must be applied to some segments on a polyline.");
			throw null;
		}
		this.pattern = pattern;
		this.scale = scale;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int n) {
		final int startParcelHeader = AppUtils.startParcelHeader(parcel, 20293);
		AppUtils.writeParcelableField(parcel, 2, this.pattern, n);
		AppUtils.writeHeaderInt(parcel, 3, 8);
		parcel.writeDouble(this.scale);
		AppUtils.finishParcelHeader(parcel, startParcelHeader);
	}
}
