/*
 * Holds a text and a success flag as two public, mutable fields.
 */
package unnamed;

public final class StatusHolder {
    public String text;
    public boolean success;
}
