package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableStatus extends ParcelableBase {

    public final int version;
    public final cd details;
    public final ExtrasBundle extras;

    public ParcelableStatus(int version, cd details, ExtrasBundle extras) {
        this.version = version;
        this.details = details;
        this.extras = extras;
    }

    /**
     * Reads back what writeToParcel writes, so field ids and order must stay in step.
     */
    public static final Parcelable.Creator<ParcelableStatus> CREATOR = new SavedStateCreator((byte) 24);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = AppUtils.startParcelHeader(parcel,20293);
        // Field 1 declares a 4-byte int before the value itself is written.
        AppUtils.writeHeaderInt(parcel,1,4);
        parcel.writeInt(this.version);
        AppUtils.writeParcelableField(parcel, 2, this.details, flags);
        AppUtils.writeParcelableField(parcel, 3, this.extras, flags);
        AppUtils.finishParcelHeader(parcel, header);
    }
}
