/*
 * During each delegated visit, lowest holds the smaller of the tuple's key and its previous value;
 * afterwards it is left at the tuple's key.
 */
package unnamed;

public final class RangeTracker {
    public SortKey lowest;
    public Handler2 delegate;

    public final void visitWithin(LifecycleHolder node, Element tuple) {
        SortKey key = tuple.getKey();
        SortKey min = this.lowest;
        this.lowest = ((key.compareTo(min)) >= 0) ? min : key;
        this.delegate.visit(node, tuple);
        this.lowest = key;
    }
}
