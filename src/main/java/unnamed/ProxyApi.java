package unnamed;

/**
 * Marker of the proxy types.
 */
public interface ProxyApi {
}
