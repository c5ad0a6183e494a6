/*
 * Holds a single shared MainThreadExecutor, created at class load.
 */
package unnamed;

public abstract class Globals {
    public static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
}
