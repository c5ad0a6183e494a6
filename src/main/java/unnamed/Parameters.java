/*
 * Single-method interface that maps one untyped value to another.
 */
package unnamed;

/**
 * A one-argument function.
 */
public interface Parameters {
    Object transform(Object value);
}
