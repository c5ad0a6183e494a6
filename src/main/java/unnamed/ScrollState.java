/*
 * Holds a float weight, an index and a length, with no logic.
 */
package unnamed;

public final class ScrollState {
    public float weight;
    public int index;
    public int length;
}
