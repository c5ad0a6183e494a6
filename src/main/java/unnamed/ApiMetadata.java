/*
 * A parcelable value holding compliance options and an enabled flag, written in safe-parcel
 * layout. Equality and hashing cover the options, the trimmed flag and enabled, while toString
 * shows only the options. Unless trimmed is set, writeToParcel writes a fixed int marker and then
 * a header-framed block with field 1 for the options and field 2 for the flag. EMPTY is a shared
 * instance with null options and both flags false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

public final class ApiMetadata extends AbstractSafeParcelable {
    public static final ApiMetadata EMPTY;
    /**
     * Set after construction, not by the constructor; it switches writeToParcel to the trimming
     * branch and also takes part in equals and hashCode.
     */
    public boolean trimmed;
    public final ComplianceOptions complianceOptions;
    public final boolean enabled;

    public static final Parcelable.Creator<ApiMetadata> CREATOR = SavedStateCreator.DEFAULT;

    public ApiMetadata(ComplianceOptions complianceOptions, boolean enabled) {
        this.complianceOptions = complianceOptions;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ApiMetadata)) {
            return false;
        }
        ApiMetadata other = (ApiMetadata) obj;
        return BaseHelper.equal(this.complianceOptions, other.complianceOptions) &&
                this.trimmed == other.trimmed &&
                this.enabled == other.enabled;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three values equals compares, in a fixed order, so equal objects give
        // equal hashes.
        Object[] values = new Object[3];
        values[0] = this.complianceOptions;
        boolean t1 = this.trimmed;
        Boolean boxed1 = t1;
        boolean t2 = this.enabled;
        Boolean boxed2 = t2;
        values[1] = boxed1;
        values[2] = boxed2;
        return Arrays.hashCode(values);
    }

    @Override
    public final String toString() {
        String optionsStr = String.valueOf(this.complianceOptions);
        // 31 is the length of the fixed text around the options string (30 for the prefix plus 1
        // for the closing parenthesis), so the builder never grows.
        return new StringBuilder(optionsStr.length() + 31)
                .append("ApiMetadata(complianceOptions=")
                .append(optionsStr)
                .append(")")
                .toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        if (this.trimmed) {
            // Moves both the write position and the data size back four bytes, removing the int
            // the caller wrote just before this object; at least four bytes must already be in the
            // parcel.
            int pos = dest.dataPosition() - 4;
            dest.setDataPosition(pos);
            int size = dest.dataSize() - 4;
            dest.setDataSize(size);
        } else {
            dest.writeInt(-204102970);
            int header = ParcelWriter.startParcelHeader(dest, 20293);
            ParcelWriter.writeParcelableField(dest, 1, this.complianceOptions, flags);
            ParcelWriter.writeHeaderInt(dest, 2, 4);
            int flagInt = this.enabled ? 1 : 0;
            dest.writeInt(flagInt);
            ParcelWriter.finishParcelHeader(dest, header);
        }
    }

    static {
        ApiMetadata empty = new ApiMetadata(null, false);
        empty.trimmed = false;
        EMPTY = empty;
    }
}
