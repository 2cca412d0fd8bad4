/*
 * clearObservers detaches each listed observer from lifecycle, then empties the list, so a second
 * call does nothing until observers are added again.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The lifecycle observers a ResultRegistry key added to its activity's lifecycle, so that they can
 * all be removed when the key is unregistered.
 */
public final class ObserverHolder {
    public final LifecycleTracker lifecycle;
    public final ArrayList<LifecycleObserver> observers = new ArrayList<>();

    public ObserverHolder(LifecycleTracker lifecycle) {
        this.lifecycle = lifecycle;
    }

    public final void clearObservers() {
        for (LifecycleObserver observer : this.observers) {
            this.lifecycle.removeObserver(observer);
        }
        this.observers.clear();
    }
}
