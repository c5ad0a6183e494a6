/*
 * Holds one mutable ViewBehavior reference in its public delegate field.
 */
package unnamed;

public final class BehaviorHolder {
    public ViewBehavior delegate;
}
