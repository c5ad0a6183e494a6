package unnamed;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class LocationStatusStub extends ServiceStub {
  public final SettingsStore callback;

  /**
   * Kind 2 makes ServiceStub route calls to handleStatus after the interface token check.
   */
  public LocationStatusStub(SettingsStore callback) {
    super("com.google.android.gms.location.internal.ILocationStatusCallback", (byte) 2);
    this.callback = callback;
  }

  @Override
  public final boolean handleStatus(Parcel parcel, int code) {
      // Only code 1 is handled. Status is read before Location, matching the sender's order, and
      // delivery happens only after the parcel is fully read.
      if (code != 1) return false;
      Status status = (Status) ParcelReaderCompat.readTyped(parcel, Status.CREATOR);
      Location location = (Location) ParcelReaderCompat.readTyped(parcel, Location.CREATOR);
      ParcelReaderCompat.checkConsumed(parcel);
      ServiceRegistry.deliverLocationStatus(status, location, callback);
    return true;
  }
}
