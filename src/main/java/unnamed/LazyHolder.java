/*
 * Holds a value supplier and two volatile slots whose writes are seen at once by other threads.
 */
package unnamed;

public final class LazyHolder {
    public final ValueSupplier provider;
    public LazyHolder(ValueSupplier provider) {
        this.provider = provider;
    }
    public volatile LoadedMetadata instance;
    public volatile MetadataProcessor armor;
}
