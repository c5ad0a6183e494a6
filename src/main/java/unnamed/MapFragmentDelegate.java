/*
 * Wraps one CommandProxy, held for the delegate's whole life.
 */
package unnamed;

/**
 * The map fragment's lifecycle delegate: forwards lifecycle calls to the remote map fragment.
 */
public final class MapFragmentDelegate {
    public final CommandProxy delegate;

    public MapFragmentDelegate(CommandProxy delegate) {
        this.delegate = delegate;
    }
}
