/*
 * Maps each view model key to its SavedStateHandle, keeping insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

/** Holds the saved-state handles of a store's view models, by view model key. */
public final class SavedStateHandlesViewModel extends BaseViewModel {
    public final LinkedHashMap<String, SavedStateHandle> handles = new LinkedHashMap<>();
}
