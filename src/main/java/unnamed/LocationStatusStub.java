/*
 * Receives a location-status callback over Binder and completes a task with it. Code 1 carries a
 * Status and then a Location, which are read in that order and passed to TaskUtil. TaskUtil sets
 * the Location as the result on success and an API exception otherwise.
 */
package unnamed;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationStatusStub extends ServiceStub {
  public final TaskCompletionSource callback;

  public LocationStatusStub(TaskCompletionSource callback) {
    // Kind 2 makes ServiceStub.onTransact send every user code to handleStatus.
    super("com.google.android.gms.location.internal.ILocationStatusCallback", (byte) 2);
    this.callback = callback;
  }

  @Override
  public final boolean handleStatus(Parcel parcel, int code) {
      if (code != 1) return false;
      Status status = (Status) ParcelHelper.readParcelable(parcel, Status.CREATOR);
      Location location = (Location) ParcelHelper.readParcelable(parcel, Location.CREATOR);
      ParcelHelper.enforceNoDataAvail(parcel);
      TaskUtil.setResultOrApiException(status, location, callback);
    return true;
  }
}
