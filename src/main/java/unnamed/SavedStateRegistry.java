/*
 * Hands the restored bundle out key by key and records the providers that save state under each
 * key.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;

/**
 * The saved state of an owner: the bundle it was restored with, handed out once per key, and the
 * providers registered to save state under their keys.
 */
public final class SavedStateRegistry {
    /**
     * Key shared by getHandlesProvider and SavedStateHandlesProvider.performRestore.
     */
    public static final String HANDLES_PROVIDER_KEY = "androidx.lifecycle.internal.SavedStateHandlesProvider";

    public final LinkedHashMap<String, Object> providers = new LinkedHashMap<>();
    public Bundle restoredState;

    public SavedStateRegistry(Bundle restoredState) {
        this.restoredState = restoredState;
    }

    public Object getHandlesProvider() {
        return providers.get(HANDLES_PROVIDER_KEY);
    }

    public void registerSavedStateProvider(String key, Object provider) {
        // Each key takes one provider; registering a second provider under the same key throws.
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        providers.put(key, provider);
    }

    /** The state restored under key, removed so that it is handed out once. */
    public Bundle consumeRestoredStateForKey(String key) {
        // The field is null when nothing was restored or every key has been consumed, and then
        // every key yields null.
        if (restoredState == null) {
            return null;
        }
        Bundle state = restoredState.getBundle(key);
        restoredState.remove(key);
        // The bundle is dropped once its last key is consumed.
        if (restoredState.isEmpty()) {
            restoredState = null;
        }
        return state;
    }
}
