/*
 * Immutable single-value holder for later use by a callback.
 */
package unnamed;

/**
 * Holds one value for a callback that needs it later.
 */
public final class ObjectHolder {
    public final Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
