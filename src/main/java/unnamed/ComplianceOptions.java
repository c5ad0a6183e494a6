/*
 * Immutable holder for four compliance values that can cross process boundaries as a Parcelable.
 * equals and hashCode both use all four fields, so instances built from the same values are
 * interchangeable in sets and maps. writeToParcel writes each field under its own numbered header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

/**
 * Compliance options: caller and data owner product IDs, processing reason
 * and whether the data is user data.
 */
public final class ComplianceOptions extends AbstractSafeParcelable {

  public final int callerProductId;

  public final int dataOwnerProductId;

  public final int processingReason;

  public final boolean isUserData;

  public static final Parcelable.Creator<ComplianceOptions> CREATOR = new SavedStateCreator((byte)9);

  public ComplianceOptions(int callerProductId, int dataOwnerProductId, int processingReason,
      boolean isUserData) {
    this.callerProductId = callerProductId;
    this.dataOwnerProductId = dataOwnerProductId;
    this.processingReason = processingReason;
    this.isUserData = isUserData;
  }

  @Override
  public final boolean equals(Object obj) {
    // A null argument fails the instanceof test, so equals returns false instead of throwing.
    if (!(obj instanceof ComplianceOptions)) {
      return false;
    }

    ComplianceOptions other = (ComplianceOptions) obj;
    return callerProductId == other.callerProductId &&
        dataOwnerProductId == other.dataOwnerProductId &&
        processingReason == other.processingReason &&
        isUserData == other.isUserData;
  }

  @Override
  public final int hashCode() {
    // The three ints and the boolean are boxed into the array, so any two instances that equals
    // accepts get the same hash.
    return Arrays.hashCode(
        new Object[] {
          callerProductId, dataOwnerProductId, processingReason, isUserData
        });
  }

  @Override
  public final String toString() {
    int caller = callerProductId;
    int dataOwner = dataOwnerProductId;
    int reason = processingReason;
    boolean userData = isUserData;
    return "ComplianceOptions{callerProductId=" + caller
        + ", dataOwnerProductId=" + dataOwner + ", processingReason=" + reason
        + ", isUserData=" + userData + "}";
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = ParcelWriter.startParcelHeader(parcel, 20293);
    // Each field gets a header with its field number (1 to 4) and a size of 4 bytes, so
    // renumbering or reordering these calls changes how an existing parcel is laid out.
    ParcelWriter.writeHeaderInt(parcel, 1, 4);
    parcel.writeInt(this.callerProductId);
    ParcelWriter.writeHeaderInt(parcel, 2, 4);
    parcel.writeInt(this.dataOwnerProductId);
    ParcelWriter.writeHeaderInt(parcel, 3, 4);
    parcel.writeInt(this.processingReason);
    ParcelWriter.writeHeaderInt(parcel, 4, 4);
    // The boolean is stored as an int, 1 for true and 0 for false, to fill the 4-byte slot its
    // header declares.
    parcel.writeInt(this.isUserData ? 1 : 0);
    // Closes the block opened by startParcelHeader, using the start position that call returned.
    ParcelWriter.finishParcelHeader(parcel, start);
  }
}
