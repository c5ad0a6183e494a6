/*
 * Holds an index that starts at -1, before any value is assigned.
 */
package unnamed;

public final class SelectionState {
    public int selectedIndex = -1;
}
