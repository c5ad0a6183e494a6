/*
 * register gives each key one random request code and stores it in two maps, so key and code can
 * be found from each other; it also keeps the key's latest callback and contract. dispatchResult
 * turns a code back into its key, takes the key off launchedKeys and passes the contract's parsed
 * result to the callback. unregister removes every entry of a key.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Keeps the result callbacks of an activity under keys and request codes. A launch hands its
 * request code to onLaunch; the result of that code goes to the callback, parsed by the contract.
 */
public abstract class ResultRegistry {
    public final Map<String, Integer> keyToRequestCode = new HashMap<>();
    public final Map<Integer, String> requestCodeToKey = new HashMap<>();
    public final Map<String, ResultCallback> keyToCallback = new HashMap<>();
    public final Map<String, AppUtils2> keyToContract = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final Random random = new Random();

    public abstract void onLaunch(int requestCode, AppUtils2 contract, Object input);

    public final DeferredLaunch register(String key, AppUtils2 contract, ResultCallback callback) {
        // Registering a key again keeps its request code and only replaces the callback and
        // contract.
        if (!this.keyToRequestCode.containsKey(key)) {
            // Codes from 0x10000 up stay clear of the codes that the screens pass themselves.
            int requestCode = this.random.nextInt(2147418112) + 65536;
            // nextInt(2147418112) gives 0 to 2147418111, so codes run from 65536 to 2147483647; a
            // code already in use is drawn again.
            while (this.requestCodeToKey.containsKey(requestCode)) {
                requestCode = this.random.nextInt(2147418112) + 65536;
            }
            this.keyToRequestCode.put(key, requestCode);
            this.requestCodeToKey.put(requestCode, key);
        }
        this.keyToCallback.put(key, callback);
        this.keyToContract.put(key, contract);
        return new DeferredLaunch(this, key, contract, (byte) 0);
    }

    public final void unregister(String key) {
        this.launchedKeys.remove(key);
        Integer requestCode = this.keyToRequestCode.remove(key);
        if (requestCode != null) {
            this.requestCodeToKey.remove(requestCode);
        }
        this.keyToCallback.remove(key);
        this.keyToContract.remove(key);
    }

    /** Gives false when the request code is not one of this registry's. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = this.requestCodeToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        this.launchedKeys.remove(key);
        ResultCallback callback = this.keyToCallback.get(key);
        AppUtils2 contract = this.keyToContract.get(key);
        // With a null callback or contract the code is still claimed and true is returned, but
        // nothing is called.
        if (callback != null && contract != null) {
            callback.onResult(contract.parseResult(data, resultCode));
        }
        return true;
    }
}
