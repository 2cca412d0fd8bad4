package unnamed;

import android.util.SparseArray;

/** Handlers by action id; dispatch runs the handler registered for an id, if any. */
public final class ActionDispatcher {
    public final SparseArray<Runnable> handlers = new SparseArray<>();

    public void dispatch(int id) {
        Runnable handler = handlers.get(id);
        if (handler != null) {
            handler.run();
        }
    }
}
