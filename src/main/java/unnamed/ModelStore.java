/*
 * ModelProvider reads and fills the map. put and clear call clear on every view model that leaves
 * it, so each is cleared when it is replaced or when the store empties.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An activity's view models by key. It outlives a configuration change (the activity hands it to
 * its next instance) and is cleared when the activity is finished for good.
 */
public final class ModelStore {
    public final HashMap<String, BaseViewModel> map = new HashMap<>();

    public final BaseViewModel get(String key) {
        return this.map.get(key);
    }

    public final void put(String key, BaseViewModel viewModel) {
        BaseViewModel previous = this.map.put(key, viewModel);
        if (previous != null && previous != viewModel) {
            previous.clear();
        }
    }

    public final void clear() {
        // Iterates over a copy, so the map can change while view models are cleared without
        // breaking the loop.
        for (BaseViewModel viewModel : new ArrayList<>(this.map.values())) {
            viewModel.clear();
        }
        this.map.clear();
    }
}
