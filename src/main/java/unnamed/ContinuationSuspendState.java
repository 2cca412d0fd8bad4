/*
 * Holds the resume state of ActivityCompatUtils.awaitException; invokeSuspend stores the delivered
 * value and calls that function again with this object as its continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/**
 * The state of ActivityCompatUtils.awaitException: label 0 before suspending, 1 after; result is
 * the value (or failure) it was resumed with.
 */
public final class ContinuationSuspendState extends SuspendContinuation {
    public int label;
    public Object result;

    public ContinuationSuspendState(Continuation<Object> continuation) {
        super(continuation);
    }

    @Override
    public Object invokeSuspend(Object o) {
        this.result = o;
        // Setting the sign bit keeps the step in the low bits: label 1 becomes Integer.MIN_VALUE +
        // 1.
        this.label |= Integer.MIN_VALUE;
        // Only the resume label runs from here; it reads result, not the exception argument.
        return ActivityCompatUtils.awaitException(new IllegalStateException("resumed"), this);
    }

    @Override
    public Continuation<Object> create(Continuation<Object> continuation, Object o) {
        return new ContinuationSuspendState(continuation);
    }
}
