package unnamed;

/**
 * Superclass of the collection helpers; it declares nothing.
 */
public abstract class CollectionUtilsBase {
}
