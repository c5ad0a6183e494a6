/*
 * Connects to the client telemetry service through the GmsClient framework, which calls these
 * overrides for the descriptor, start action, minimum version, features and request extras.
 * createServiceInterface turns the bound IBinder into a ProxyBinder, and later calls go through
 * that proxy.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public final class TelemetryClient extends GmsClient {
    public final TelemetryLoggingOptions options;

    public TelemetryClient(Context context, Looper looper, ClientSettings walletPayment, TelemetryLoggingOptions options, ClientCallbacks clientCallbacks, ClientCallbacks clientCallbacks2) {
        super(context, looper, 270, walletPayment, clientCallbacks, clientCallbacks2);
        this.options = options;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A same-process binder may already return a ProxyBinder for this descriptor, and that one
        // is reused. Anything else, including a remote binder, is wrapped in a new ProxyBinder.
        IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (iInterfaceQueryLocalInterface instanceof ProxyBinder) {
            return (ProxyBinder) iInterfaceQueryLocalInterface;
        }
        return new ProxyBinder(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", (byte) 0);
    }

    @Override
    public final Feature[] getApiFeatures() {
        // Each FeatureVersion becomes a Feature with its name and effective version from
        // getVersion, in the same order, so an empty source array gives an empty result.
        FeatureVersion[] versions = PermissionCompat.telemetryFeatures;
        Feature[] features = new Feature[versions.length];
        for (int i = 0; i < versions.length; i++) {
            features[i] = new Feature(versions[i].name, versions[i].getVersion());
        }
        return features;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        // getClass throws a NullPointerException if options is null, so the request fails early;
        // the returned extras are always empty.
        this.options.getClass();
        return new Bundle();
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }
}
