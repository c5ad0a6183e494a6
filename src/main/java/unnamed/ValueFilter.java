/*
 * Tests a character range against a TableEntryReader and exposes a value.
 */
package unnamed;

public interface ValueFilter {
    boolean filter(CharSequence charSequence, int start, int end, TableEntryReader tableEntryReader);

    Object getValue();
}
