/*
 * Final subclass of RandomSource that adds no fields or methods.
 */
package unnamed;

public final class LayoutBase extends RandomSource {
}
