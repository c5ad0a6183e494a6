/*
 * Holds an activity result as a result code and an optional Intent, and carries it through a
 * Parcel. writeToParcel and the Parcel constructor have to read and write the same fields in the
 * same order.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    /**
     * Instances are rebuilt from a Parcel through this shared creator.
     */
    public static final Parcelable.Creator<ActivityResult> CREATOR = new SavedStateCreator((byte) 2);
    public final Intent data;
    public final int resultCode;

    public ActivityResult(Intent data, int resultCode) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The write order is result code, then a 0/1 flag for whether an Intent is present, then
        // the Intent only when the flag is 1; the Parcel constructor reads these back in the same
        // order.
        parcel.writeInt(this.resultCode);
        Intent intent = this.data;
        parcel.writeInt(intent == null ? 0 : 1);
        if (intent != null) {
            intent.writeToParcel(parcel, flags);
        }
    }

    public ActivityResult(Parcel parcel) {
        this.resultCode = parcel.readInt();
        // A flag of 0 means no Intent was written, so data stays null and nothing more is read.
        this.data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ActivityResult{resultCode=");
        int code = this.resultCode;
        // -1 and 0 match Activity.RESULT_OK and RESULT_CANCELED and are printed by name; any other
        // code is printed as its number, e.g. 5 prints "resultCode=5".
        sb.append(code != -1 ? code != 0 ? String.valueOf(code) : "RESULT_CANCELED" : "RESULT_OK");
        sb.append(", data=");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }
}
