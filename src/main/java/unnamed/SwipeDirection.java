/*
 * Enum with four constants, NONE, START, END and BOTH, and no fields or methods.
 */
package unnamed;

public enum SwipeDirection {
    NONE,
    START,
    END,
    BOTH
}
