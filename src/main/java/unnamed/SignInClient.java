/*
 * Connects to the sign-in service through the GmsClient base class, which calls these overrides
 * for the service descriptor, the start action, binder wrapping and the request extras. The
 * constructor keeps the client settings and the caller's extras bundle. That bundle is returned
 * for each service request, after it may have gained the real client package name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class SignInClient extends GmsClient {
    public final boolean enabled;
    public final ClientSettings clientSettings;
    public final Bundle extras;
    public final Integer clientId;

    public SignInClient(Context context, Looper playLooper, ClientSettings walletPayment, Bundle extras, ConnectionCallbacks playCallback, OnConnectionFailedListener connectionFailedListener) {
        super(context, playLooper, 44, walletPayment, playCallback, connectionFailedListener);
        // Final and set only here, so requiresSignIn always returns true.
        this.enabled = true;
        this.clientSettings = walletPayment;
        this.extras = extras;
        // The settings' client session id.
        this.clientId = walletPayment.zab();
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        // The extra is added only when the account differs from the context's package name, so
        // calls on behalf of another package carry that name.
        if (!getContext().getPackageName().equals(this.clientSettings.getRealClientPackageName())) {
            // The caller's own bundle is changed, so once added the key stays in it for every
            // later request and for anyone else holding that bundle.
            this.extras.putString("com.google.android.gms.signin.internal.realClientPackageName", 
                    this.clientSettings.getRealClientPackageName());
        }
        return this.extras;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields no interface.
        if (iBinder == null) {
            return null;
        }
        IInterface local = iBinder.queryLocalInterface("com.google.android.gms.signin.internal.ISignInService");
        // A same-process binder returns its local interface, which is reused only if it is already
        // a ProxyBinder; in every other case the binder is wrapped in a new ProxyBinder under the
        // sign-in descriptor.
        return local instanceof ProxyBinder ? local : new ProxyBinder(iBinder, "com.google.android.gms.signin.internal.ISignInService", (byte) 0);
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.signin.internal.ISignInService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.signin.service.START";
    }

    @Override
    public final boolean requiresSignIn() {
        return this.enabled;
    }
}
