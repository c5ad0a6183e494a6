/*
 * View saved state that also carries a bitmap. Writing stores the parent state and then the bitmap
 * as a PNG byte array. The Parcel constructor reads both back in the same order and decodes the
 * bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.io.ByteArrayOutputStream;

public final class ThumbnailSavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<ThumbnailSavedState> CREATOR = new SavedStateCreator((byte) 15);
    public Bitmap thumbnail;

    @Override // android.view.AbsSavedState, android.view.View.BaseSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int n) {
        // The parent state has to go first because the Parcel constructor calls super(parcel)
        // before it reads the byte array.
        super.writeToParcel(parcel, n);
        Bitmap bitmap = this.thumbnail;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        parcel.writeByteArray(byteArrayOutputStream.toByteArray());
    }

    public ThumbnailSavedState(Parcel parcel) {
        super(parcel);
        byte[] bytes = parcel.createByteArray();
        this.thumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * This constructor leaves thumbnail null. It must be set before writeToParcel, which calls
     * compress on it.
     */
    public ThumbnailSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
