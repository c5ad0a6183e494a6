/*
 * Declares no members and only names an abstract subtype of AnimatorListenerAdapter2.
 */
package unnamed;

public abstract class ExtendedFragment extends AnimatorListenerAdapter2 {
}
