/*
 * Describes a named feature with a version and a fully-rolled-out flag, and can be written to a
 * Parcel. Its two version fields collapse into one effective version through getVersion. Equality,
 * hashing, toString and the parcel's long field all use that effective version.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

public final class FeatureVersion extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FeatureVersion> CREATOR = new SavedStateCreator((byte) 8);
    public final String name;

    public final long rawVersion;
    public final boolean fullyRolledOut;

    public final int version;

    public FeatureVersion(String str, int version, long rawVersion, boolean z) {
        this.name = str;
        this.version = version;
        this.rawVersion = rawVersion;
        this.fullyRolledOut = z;
    }

    /**
     * A rawVersion of -1 falls back to the int version; any other value wins. So raw -1 with
     * version 3 gives 3, and the one-argument constructor's version -1 with raw 1 gives 1.
     */
    public final long getVersion() {
        long j = this.rawVersion;
        return j == -1 ? this.version : j;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof FeatureVersion) {
            FeatureVersion featureVersion = (FeatureVersion) obj;
            // Comparing effective versions makes two instances equal even when their raw fields
            // differ, as long as getVersion agrees. hashCode uses the same three values, so equal
            // objects hash alike.
            if (BaseHelper.equal(this.name, featureVersion.name) && getVersion() == featureVersion.getVersion() && this.fullyRolledOut == featureVersion.fullyRolledOut) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(getVersion()), Boolean.valueOf(this.fullyRolledOut)});
    }

    @Override // java.lang.Object
    public final String toString() {
        Objects.ToStringHelper dataBuffer = Objects.toStringHelper(this);
        dataBuffer.add("name", this.name);
        dataBuffer.add("version", Long.valueOf(getVersion()));
        dataBuffer.add("is_fully_rolled_out", Boolean.valueOf(this.fullyRolledOut));
        return dataBuffer.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int iStartParcelHeader = ParcelWriter.startParcelHeader(parcel, 20293);
        ParcelWriter.writeStringField(parcel, 1, this.name);
        ParcelWriter.writeHeaderInt(parcel, 2, 4);
        parcel.writeInt(this.version);
        long version = getVersion();
        // Field 3 carries the effective version, not rawVersion, so a reader gets the resolved
        // number. The size arguments 4 and 8 match the byte widths of the int and the long written
        // after each header.
        ParcelWriter.writeHeaderInt(parcel, 3, 8);
        parcel.writeLong(version);
        ParcelWriter.writeHeaderInt(parcel, 4, 4);
        parcel.writeInt(this.fullyRolledOut ? 1 : 0);
        ParcelWriter.finishParcelHeader(parcel, iStartParcelHeader);
    }

    public FeatureVersion(String str) {
        this(str, -1, 1L, false);
    }
}
