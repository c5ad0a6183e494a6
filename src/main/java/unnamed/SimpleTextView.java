/*
 * Adds nothing to BaseCallback; it only supplies a final concrete subtype.
 */
package unnamed;

public final class SimpleTextView extends BaseCallback {
}
