/*
 * Pairs a lifecycle with an atomic slot for its ScopedJob; the slot starts empty.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the lazily created coroutine scope bound to an activity's lifecycle. */
public final class ScopeHolder {
    public final LifecycleTracker lifecycle;
    public final AtomicReference<ScopedJob> cache = new AtomicReference<>();

    public ScopeHolder(LifecycleTracker lifecycle) {
        this.lifecycle = lifecycle;
    }
}
