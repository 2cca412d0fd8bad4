/*
 * Pulls the bundle saved under HANDLES_PROVIDER_KEY out of the registry on the first restore and
 * keeps it in restoredState.
 */
package unnamed;

import android.os.Bundle;

/**
 * Restores the saved-state handles of a store owner's view models: performRestore takes the
 * owner's restored bundle (one sub-bundle per view model key) once.
 */
public final class SavedStateHandlesProvider {
    public final SavedStateRegistry registry;
    public final ViewModelStoreOwner storeOwner;
    public boolean restored;
    public Bundle restoredState;

    public SavedStateHandlesProvider(SavedStateRegistry registry, ViewModelStoreOwner storeOwner) {
        this.registry = registry;
        this.storeOwner = storeOwner;
    }

    public void performRestore() {
        // The registry hands a key's state out only once, so a second consume would return null;
        // the flag keeps the first bundle.
        if (!restored) {
            restoredState = registry.consumeRestoredStateForKey(SavedStateRegistry.HANDLES_PROVIDER_KEY);
            restored = true;
        }
    }
}
