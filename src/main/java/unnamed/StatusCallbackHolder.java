package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class StatusCallbackHolder extends ServiceStub {
    public final Object result;
    public final SettingsStore callback;

    public StatusCallbackHolder(Boolean result, SettingsStore callback) {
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
            AnimatorListenerAdapter2.notifyStatus(
                    status,result,callback);
            return true;
        } else {
            return false;
        }
    }
}
