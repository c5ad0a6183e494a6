/*
 * An immutable record of nine values, written to a parcel in safe-parcel layout and read back
 * through a SavedStateCreator selected by code 25. writeToParcel opens a header and writes each
 * field under its own id, 1 to 9, in declaration order. It then closes the block with the position
 * that startParcelHeader returned. Int fields are announced with size 4 and long fields with size
 * 8, and the two strings go through writeStringField, which frames them itself.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ReceiptMeta extends AbstractSafeParcelable {
    public final int versionCode;
    public final int flags;
    public final int type;
    public final long startTime;
    public final long endTime;
    public final String title;
    public final String subtitle;
    public final int status;
    public final int extra;

    public ReceiptMeta(int versionCode, int flags, int type,
                       long startTime, long endTime,
                       String title, String subtitle,
                       int status, int extra) {
        this.versionCode = versionCode;
        this.flags = flags;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.subtitle = subtitle;
        this.status = status;
        this.extra = extra;
    }

    public static final Parcelable.Creator<ReceiptMeta> CREATOR =
            new SavedStateCreator((byte) 25);

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int pos = ParcelWriter.startParcelHeader(dest, 20293);

        // Each header names the field id and the byte size of the value written right after it, so
        // the header and the following write must stay in pairs.
        ParcelWriter.writeHeaderInt(dest, 1, 4);
        dest.writeInt(this.versionCode);

        ParcelWriter.writeHeaderInt(dest, 2, 4);
        dest.writeInt(this.flags);

        ParcelWriter.writeHeaderInt(dest, 3, 4);
        dest.writeInt(this.type);

        // The two times are longs, so their headers carry size 8 rather than 4.
        ParcelWriter.writeHeaderInt(dest, 4, 8);
        dest.writeLong(this.startTime);

        ParcelWriter.writeHeaderInt(dest, 5, 8);
        dest.writeLong(this.endTime);

        ParcelWriter.writeStringField(dest, 6, this.title);

        ParcelWriter.writeStringField(dest, 7, this.subtitle);

        ParcelWriter.writeHeaderInt(dest, 8, 4);
        dest.writeInt(this.status);

        ParcelWriter.writeHeaderInt(dest, 9, 4);
        dest.writeInt(this.extra);

        // This must come after the last field, using the position saved at the start, or the block
        // stays unfinished.
        ParcelWriter.finishParcelHeader(dest, pos);
    }
}
