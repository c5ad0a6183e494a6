/*
 * Turns an element into text, writing "(this Collection)" for the owner itself so that a
 * self-reference does not recurse; null gives "null".
 */
package unnamed;

public final class CollectionElementFormatter implements Parameters {
    public final Collection2 owner;

    public CollectionElementFormatter(Collection2 owner) {
        this.owner = owner;
    }

    @Override
    public final Object transform(Object element) {
        if (element == this.owner) {
            return "(this Collection)";
        }
        return String.valueOf(element);
    }
}
