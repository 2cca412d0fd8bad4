/*
 * Single-method callback; LoadingState's bindings implement it to deliver values on state changes.
 */
package unnamed;

/**
 * Told each time the LifecycleTracker it was added to changes state (and once with the current
 * state when added after creation).
 */
public interface LifecycleObserver {
    void onStateChanged(LifecycleTracker lifecycle, LifecycleState state);
}
