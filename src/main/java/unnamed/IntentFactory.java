/*
 * Builds an intent whose action is the key's accountName, restricted by setPackage to the Play
 * services package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the intent that binds a Play services service for a key.
 */
public final class IntentFactory {
    /**
     * The key's action, sent to the Play services package.
     */
    public static Intent createIntent(Context context, AccountKey key) throws BindException {
        return new Intent(key.accountName).setPackage("com.google.android.gms");
    }
}
