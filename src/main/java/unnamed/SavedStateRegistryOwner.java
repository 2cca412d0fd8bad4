/*
 * Exposes an owner's lifecycle together with its SavedStateRegistry.
 */
package unnamed;

/** Something with a lifecycle whose state is saved and restored through a SavedStateRegistry. */
public interface SavedStateRegistryOwner {
    LifecycleTracker getLifecycle();

    SavedStateRegistry getSavedStateRegistry();
}
