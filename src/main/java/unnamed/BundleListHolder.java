/*
 * Immutable wrapper around one list reference, typed Object so any list type passes through.
 */
package unnamed;

/**
 * Hands a list of bundles to a dialog listener (the main screen's staff list, DialogClickHandler2 7).
 */
public final class BundleListHolder {
    public final Object list;

    public BundleListHolder(Object list) {
        this.list = list;
    }
}
