/*
 * Two empty static hooks; calling them in any order has no effect.
 */
package unnamed;

/**
 * Hooks that callers run before they make a notification channel (API 26 and up). The callers
 * build and register the channel themselves, so these have nothing left to do.
 */
public final class ChannelHelper {
    public static void ensureChannel() {
    }

    public static void prepare() {
    }
}
