/*
 * Interface exposing an owner's CreationExtras and its LifecycleTracker through two getters.
 */
package unnamed;

/**
 * Gives the extras that new view models of an owner are made with, and the owner's lifecycle.
 */
public interface ViewModelOwner {
    CreationExtras getDefaultViewModelProviderFactory();

    LifecycleTracker getViewModelStore();
}
