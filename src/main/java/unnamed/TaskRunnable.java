/*
 * Fails a suspended coroutine from a Runnable: the payload becomes a failure Result, so the
 * exception is thrown again at the point where the coroutine suspended.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/**
 * kind 6 (the only kind constructed): resumes the target continuation, through its dispatcher,
 * with the payload exception.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final byte kind;
    public final boolean flag;

    public TaskRunnable(Object target, Object payload, byte kind, boolean flag) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // target must be a Continuation and payload a Throwable; any other value makes these casts
        // throw ClassCastException when run executes.
        ActivityCompatUtils.interceptContinuation((Continuation<Object>) target)
                .resumeWith(ResultKt.createFailure((Throwable) payload));
    }
}
