/*
 * Launches an activity-result request through a ResultRegistry under a stored key and contract.
 * launch looks up the request code registered for the key, marks the key as launched, and passes
 * the code, contract and input to the registry's onLaunch. A key with no request code goes to
 * Preconditions.throwIllegalStateQuad with a message about registering first. unregister removes
 * the key from the registry.
 */
package unnamed;

public final class DeferredLaunch extends BaseHelper {
    public final byte kind;
    public final ResultRegistry registry;
    public final String key;
    public final AppUtils2 contract;

    public DeferredLaunch(ResultRegistry launchRegistry, String key, AppUtils2 contract, byte kind) {
        super();
        this.kind = kind;
        this.registry = launchRegistry;
        this.key = key;
        this.contract = contract;
    }

    public void unregister() {
        this.registry.unregister(this.key);
    }

    @Override // unnamed.BaseHelper
    public final void launch(Object input) {
        // Every kind value runs the same steps.
        switch (this.kind) {
            default: {
                String key = this.key;
                ResultRegistry registry = this.registry;
                AppUtils2 contract = this.contract;
                Integer requestCode = (Integer) registry.keyToRequestCode.get(key);
                if (requestCode != null) {
                    // The key is marked before onLaunch runs. If onLaunch throws, the mark is
                    // removed and the exception is rethrown, so a failed launch leaves no stale
                    // entry.
                    registry.launchedKeys.add(key);
                    try {
                        registry.onLaunch(requestCode.intValue(), this.contract, input);
                        return;
                    } catch (Exception e) {
                        registry.launchedKeys.remove(key);
                        throw e;
                    }
                } else {
                    Preconditions.throwIllegalStateQuad("Attempting to launch an unregistered ActivityResultLauncher with contract ", contract, " and input ", input, ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                    return;
                }
            }
            case 0: {
                String key = this.key;
                ResultRegistry registry = this.registry;
                AppUtils2 contract = this.contract;
                Integer requestCode = (Integer) registry.keyToRequestCode.get(key);
                if (requestCode != null) {
                    registry.launchedKeys.add(key);
                    try {
                        registry.onLaunch(requestCode.intValue(), this.contract, input);
                        return;
                    } catch (Exception e) {
                        registry.launchedKeys.remove(key);
                        throw e;
                    }
                } else {
                    Preconditions.throwIllegalStateQuad("Attempting to launch an unregistered ActivityResultLauncher with contract ", contract, " and input ", input, ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                    return;
                }
            }
        }
    }
}
