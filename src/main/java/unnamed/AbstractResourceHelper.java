/*
 * Abstract subclass of AnimatorListenerAdapter2 that adds no fields or methods.
 */
package unnamed;

public abstract class AbstractResourceHelper extends AnimatorListenerAdapter2 {
}
