/*
 * Maps int ids to runnables. onAction removes the entry before running it, so each runs at most
 * once and an unknown id does nothing.
 */
package unnamed;

import android.util.SparseArray;

/** Actions waiting for their turn, by id; onAction runs one once and forgets it. */
public final class PendingActionManager {
    public final SparseArray<Runnable> pending = new SparseArray<>();

    public void onAction(int id) {
        Runnable action = pending.get(id);
        pending.remove(id);
        if (action != null) {
            action.run();
        }
    }
}
