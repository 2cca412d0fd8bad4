/*
 * The block that is launched to attach a ScopedJob to its lifecycle.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendFunction;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.JobKt;

/**
 * Launched once per ScopedJob: ties the scope to its lifecycle (it is cancelled on destroy), or
 * cancels it at once when the lifecycle is already destroyed.
 */
public final class ScopedJobBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object>, SuspendFunction {
    public final ScopedJob scopedJob;

    public ScopedJobBlock(ScopedJob scopedJob, Continuation<? super Unit> continuation) {
        this.scopedJob = scopedJob;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        LifecycleTracker lifecycle = scopedJob.holder.lifecycle;
        // A state ordered at or after INITIALIZED gets the scope as an observer, so
        // ScopedJob.onStateChanged will cancel it on destroy; any earlier state cancels the
        // launched coroutine's context at once.
        if (lifecycle.state.compareTo(LifecycleState.INITIALIZED) >= 0) {
            lifecycle.addObserver(scopedJob);
        } else {
            JobKt.cancel(scope.getCoroutineContext(), (CancellationException) null);
        }
        // Nothing suspends, so the block finishes in a single call.
        return Unit.INSTANCE;
    }
}
