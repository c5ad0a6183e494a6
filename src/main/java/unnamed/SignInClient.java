package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

/**
 * The client always reports itself enabled and takes its id from the storeId of the settings
 * object.
 */
public final class SignInClient extends com.google.android.gms.common.internal.a {
    public final boolean enabled;
    public final WalletPayment clientSettings;
    public final Bundle extras;
    public final Integer clientId;

    public SignInClient(Context context, Looper playLooper, WalletPayment walletPayment, Bundle extras, ConnectionCallbackHandler playCallback, ConnectionFailedListener connectionFailedListener) {
        super(context, playLooper, 44, walletPayment, playCallback, connectionFailedListener);
        this.enabled = true;
        this.clientSettings = walletPayment;
        this.extras = extras;
        this.clientId = (Integer) walletPayment.storeId;
    }

    @Override
    public final Bundle f() {
        // The extra is added only when the account differs from c's package name, so calls on
        // behalf of another package carry that name.
        if (!this.c.getPackageName().equals((String) this.clientSettings.account)) {
            this.extras.putString("com.google.android.gms.signin.internal.realClientPackageName", 
                    (String) this.clientSettings.account);
        }
        return this.extras;
    }

    @Override
    public final boolean p() {
        return this.enabled;
    }
}
