package unnamed;

/**
 * Extras that the owner fills before a view model is made.
 */
public final class CreationExtras extends CacheOptions {
}
