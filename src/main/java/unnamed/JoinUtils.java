/*
 * Builds one string from an iterable: the prefix, then the elements separated by ", ", then the
 * postfix.
 */
package unnamed;

public abstract class JoinUtils extends CollectionUtilsBase {
    public static String joinToString(
            final Iterable iterable,
            final String prefix,
            final String postfix,
            final Parameters transform) {
        StringBuilder joinTo = new StringBuilder();
        joinTo.append(prefix);
        int count = 0;
        for (final Object element : iterable) {
            ++count;
            // The separator goes before every element except the first. [a, b] with prefix "(" and
            // postfix ")" gives "(a, b)", and an empty iterable gives "()".
            if (count > 1) {
                joinTo.append(", ");
            }
            if (transform != null) {
                joinTo.append((CharSequence) transform.transform(element));
            } else if (element == null ? true : element instanceof CharSequence) {
                joinTo.append((CharSequence) element);
            } else if (element instanceof Character) {
                joinTo.append(((Character) element).charValue());
            } else {
                joinTo.append(element.toString());
            }
        }
        joinTo.append(postfix);
        return joinTo.toString();
    }
}
