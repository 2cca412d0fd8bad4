/*
 * A one-shot lifecycle observer that runs the provider's restore on the first CREATED state.
 */
package unnamed;

/**
 * kind 3: once its lifecycle is created, restores the saved-state handles provider and stops
 * observing.
 */
public final class StateAttacher implements LifecycleObserver {
    public final byte kind;
    public final SavedStateHandlesProvider provider;

    public StateAttacher(SavedStateHandlesProvider provider, byte kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(LifecycleTracker lifecycle, LifecycleState state) {
        if (state != LifecycleState.CREATED) {
            return;
        }
        // The observer detaches before restoring, so later CREATED events never reach it;
        // performRestore also guards itself with its own flag.
        lifecycle.removeObserver(this);
        provider.performRestore();
    }
}
