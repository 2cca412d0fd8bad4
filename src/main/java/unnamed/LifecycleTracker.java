/*
 * Keeps one current state and a list of observers: moveTo changes the state and tells each
 * observer, addObserver registers one and catches it up, and once DESTROYED the state never
 * changes again.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The lifecycle of a BaseCompatActivity: its callbacks move the state, and every added observer
 * hears each change.
 */
public final class LifecycleTracker {
    public LifecycleState state = LifecycleState.INITIALIZED;
    public final ArrayList<LifecycleObserver> observers = new ArrayList<>();

    public final void addObserver(LifecycleObserver observer) {
        // Duplicates are ignored, so an observer is never told twice about one change.
        if (this.observers.contains(observer)) {
            return;
        }
        this.observers.add(observer);
        // A late observer is brought up to the current state at once.
        if (this.state != LifecycleState.INITIALIZED) {
            observer.onStateChanged(this, this.state);
        }
    }

    public final void removeObserver(LifecycleObserver observer) {
        this.observers.remove(observer);
    }

    public final void moveTo(LifecycleState newState) {
        // Repeating the current state tells nobody; after DESTROYED every move is ignored.
        if (this.state == newState || this.state == LifecycleState.DESTROYED) {
            return;
        }
        this.state = newState;
        // A copy, because observers may remove themselves (or others) while being told.
        for (LifecycleObserver observer : new ArrayList<>(this.observers)) {
            // Skips an observer removed by an earlier one during this same round.
            if (this.observers.contains(observer)) {
                observer.onStateChanged(this, newState);
            }
        }
    }
}
