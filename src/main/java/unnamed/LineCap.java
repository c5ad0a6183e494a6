/*
 * Describes a line end cap as a safe-parcelable value, written field by field into a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * The cap drawn at one end of a line: its type, and for a custom cap the bitmap and the line width
 * the bitmap is drawn for.
 */
public abstract class LineCap extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LineCap> CREATOR = new SavedStateCreator((byte) 30);

    public final int type;
    public final ByteAccumulator descriptor;
    public final Float width;

    public LineCap(int type, ByteAccumulator descriptor, Float width) {
        this.type = type;
        this.descriptor = descriptor;
        this.width = width;
    }

    /**
     * Gives the object itself, as it already is a Parcelable.
     */
    public final Parcelable toParcelable() {
        return this;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header position is kept so that finishParcelHeader can close the object after all
        // fields are written.
        int header = ParcelWriter.startParcelHeader(parcel, 20293);
        ParcelWriter.writeHeaderInt(parcel, 2, 4);
        parcel.writeInt(this.type);
        // Field 3 carries the binder of the descriptor's payload, which must be an IObjectWrapper.
        // With no descriptor, a null binder is written.
        ParcelWriter.writeBinderField(parcel, 3, this.descriptor == null ? null : ((IObjectWrapper) this.descriptor.payload).asBinder());
        ParcelWriter.writeFloatField(parcel, 4, this.width);
        ParcelWriter.finishParcelHeader(parcel, header);
    }
}
