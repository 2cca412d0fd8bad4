/*
 * An immutable node of saved state: a key, its bundle and the store it was restored from, forming
 * a chain toward the root.
 */
package unnamed;

import android.os.Bundle;

/**
 * The saved state kept under one key, chained to the store it was restored from (all null for
 * the empty store).
 */
public final class SavedStateStore {
    public final String key;
    public final Bundle state;
    public final SavedStateStore parent;

    public SavedStateStore(String key, Bundle state, SavedStateStore parent) {
        this.key = key;
        this.state = state;
        this.parent = parent;
    }
}
