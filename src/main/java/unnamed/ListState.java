/*
 * A mutable flag that layout code sets and reads during one pass.
 */
package unnamed;

/**
 * The state of a list's layout pass: whether items were added, removed or moved since the last
 * layout.
 */
public final class ListState {
    public boolean structureChanged;
}
