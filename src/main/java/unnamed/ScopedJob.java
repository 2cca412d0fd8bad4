/*
 * Binds a coroutine context to the lifecycle held by a ScopeHolder. The context is cancelled at
 * construction when the lifecycle is already DESTROYED. Otherwise it is cancelled when the scope,
 * as an observer, sees a state at or before DESTROYED.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.JobKt;

/** A coroutine scope that is cancelled when its lifecycle is destroyed. */
public final class ScopedJob implements CoroutineScope, LifecycleObserver {
    public final ScopeHolder holder;
    public final CoroutineContext context;

    public ScopedJob(ScopeHolder holder, CoroutineContext context) {
        this.holder = holder;
        this.context = context;
        // A scope made for an already destroyed lifecycle starts cancelled.
        if (holder.lifecycle.state == LifecycleState.DESTROYED) {
            JobKt.cancel(context, (CancellationException) null);
        }
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    @Override
    public void onStateChanged(LifecycleTracker lifecycle, LifecycleState state) {
        // Removing itself first means no further state changes reach a scope that is already being
        // cancelled.
        if (lifecycle.state.compareTo(LifecycleState.DESTROYED) <= 0) {
            lifecycle.removeObserver(this);
            JobKt.cancel(context, (CancellationException) null);
        }
    }
}
