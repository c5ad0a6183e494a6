/*
 * A ConcurrentHashMap, so threads may share it; null keys and values are rejected.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one connection entry per API key for the Play services clients.
 */
public final class ResourceSpec {
    public final Map clients = new ConcurrentHashMap();
}
