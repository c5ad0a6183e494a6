package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Client for the telemetry service. The interface name, start action and feature list below fix
 * what it binds to.
 */
public final class TelemetryClient extends com.google.android.gms.common.internal.a {
    public final TelemetryOptions options;

    public TelemetryClient(Context context, Looper looper, WalletPayment walletPayment, TelemetryOptions options, ClientCallbacks clientCallbacks, ClientCallbacks clientCallbacks2) {
        super(context, looper, 270, walletPayment, clientCallbacks, clientCallbacks2);
        this.options = options;
    }

    @Override
    public final IInterface a(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A local interface that is already this proxy type is reused. Otherwise the binder is
        // wrapped in a new proxy.
        IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (iInterfaceQueryLocalInterface instanceof TelemetryServiceProxy) {
            return (TelemetryServiceProxy) iInterfaceQueryLocalInterface;
        }
        return new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", (byte) 0);
    }

    @Override
    public final FeatureVersion[] d() {
        return PermissionCompat.telemetryFeatures;
    }

    @Override
    public final Bundle f() {
        // getClass() only forces a null check on options, and the returned bundle is always empty.
        this.options.getClass();
        return new Bundle();
    }

    @Override
    public final int g() {
        return 203400000;
    }

    @Override
    public final String j() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String k() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean l() {
        return true;
    }
}
