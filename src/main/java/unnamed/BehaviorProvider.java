/*
 * Interface whose single method hands callers a ViewBehavior descriptor.
 */
package unnamed;

public interface BehaviorProvider {
    ViewBehavior getDescriptor();
}
