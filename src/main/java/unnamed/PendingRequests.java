/*
 * Shared registry of waiting consumers. Hold LOCK whenever reading or changing pending.
 */
package unnamed;

/**
 * Font requests in flight: the consumers waiting on each request key, taken under LOCK.
 */
public final class PendingRequests {
  public static final Object LOCK = new Object();
  public static final IndexedMapBase pending = new IndexedMapBase(0);
}
