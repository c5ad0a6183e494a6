/*
 * Binder stub for the status callback interface that completes a TaskCompletionSource when the
 * remote side reports a Status. Only transaction code 1 is handled: the Status is read, the parcel
 * is checked for leftover data, and TaskUtil completes the task with the stored result or an API
 * exception.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusCallbackHolder extends ServiceStub {
    public final Object result;
    public final TaskCompletionSource callback;

    public StatusCallbackHolder(Boolean result, TaskCompletionSource callback) {
        super("com.google.android.gms.common.api.internal.IStatusCallback", (byte) 0);
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out) {
        if (code == 1) {
            Status status = (Status) ParcelHelper.readParcelable(
                    in,Status.CREATOR);
            ParcelHelper.enforceNoDataAvail(in);
            TaskUtil.setResultOrApiException(
                    status,result,callback);
            return true;
        } else {
            return false;
        }
    }
}
