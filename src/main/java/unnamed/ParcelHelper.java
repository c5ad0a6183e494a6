/*
 * Small Parcel helpers for binder calls. They read an optional parcelable by its leading int flag
 * and check that a reply was read to its end.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers of the Play services binder calls. A parcelable is written after a 1 (marker),
 * and a null one as a single 0.
 */
public final class ParcelHelper {
    public static final int marker = 1;

    public static void writeStrongInterface(Parcel parcel, IInterface iInterface) {
        parcel.writeStrongInterface(iInterface);
    }

    public static Parcelable readParcelable(Parcel parcel, Parcelable.Creator creator) {
        // A leading 0 gives null with no further read; any other int hands the rest of the data to
        // creator.
        return parcel.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(parcel);
    }

    /**
     * Fails when the sender wrote more than was read.
     */
    public static void enforceNoDataAvail(Parcel parcel) {
        // dataAvail counts the bytes between the read position and the data end; for example, 8
        // bytes left unread give the message with size 8.
        int dataAvail = parcel.dataAvail();
        if (dataAvail > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + dataAvail);
        }
    }
}
