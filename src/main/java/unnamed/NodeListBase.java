/*
 * Abstract hook that lets iterators adjust when a linked entry is removed.
 */
package unnamed;

/**
 * An iterator over linked entries that must hear of removed entries to stay valid.
 */
public abstract class NodeListBase {
    public abstract void nodeRemoved(ImmutableEntry node);
}
