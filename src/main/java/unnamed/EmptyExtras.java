/*
 * One shared CacheOptions with no extras, reached through INSTANCE.
 */
package unnamed;

/**
 * No extras.
 */
public final class EmptyExtras extends CacheOptions {
    public static final EmptyExtras INSTANCE = new EmptyExtras();
}
