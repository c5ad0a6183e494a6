/*
 * Holds the stroke of one stretch of a line as a safe-parcelable value and writes its five fields,
 * numbered 2 to 6, into a Parcel in a fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.maps.model.StampStyle;

/**
 * How a stretch of a line is stroked: its width, a colour or a gradient from startColor to
 * endColor, whether it shows, and an optional stamp.
 */
public final class LineStroke extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LineStroke> CREATOR = new SavedStateCreator((byte) 29);

    public final float width;
    public final Integer startColor;
    public final int endColor;
    public final boolean visible;
    public final StampStyle stamp;

    public LineStroke(float width, int startColor, int endColor, boolean visible, StampStyle stamp) {
        this.width = width;
        // The int argument is boxed here, so startColor is never null when made through this
        // constructor, and unboxing it on write cannot fail.
        this.startColor = startColor;
        this.endColor = endColor;
        this.visible = visible;
        this.stamp = stamp;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.startParcelHeader(parcel, 20293);
        ParcelWriter.writeHeaderInt(parcel, 2, 4);
        parcel.writeFloat(this.width);
        ParcelWriter.writeHeaderInt(parcel, 3, 4);
        parcel.writeInt(this.startColor);
        ParcelWriter.writeHeaderInt(parcel, 4, 4);
        parcel.writeInt(this.endColor);
        ParcelWriter.writeHeaderInt(parcel, 5, 4);
        // The boolean goes out as an int: 1 for visible and 0 for hidden.
        parcel.writeInt(this.visible ? 1 : 0);
        // The stamp is written as a nested Parcelable field and is passed the caller's flags.
        ParcelWriter.writeParcelableField(parcel, 6, this.stamp, flags);
        ParcelWriter.finishParcelHeader(parcel, header);
    }
}
