/*
 * One getter returning a ViewBehavior; implementations decide where it comes from.
 */
package unnamed;

/**
 * Something that keeps a view-model store.
 */
public interface DescriptorProvider {
    ViewBehavior getDescriptor();
}
