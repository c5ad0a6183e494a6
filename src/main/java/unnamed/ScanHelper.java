/*
 * Declares an abstract subclass of AnimatorListenerAdapter2 that adds no members.
 */
package unnamed;

public abstract class ScanHelper extends AnimatorListenerAdapter2 {
}
