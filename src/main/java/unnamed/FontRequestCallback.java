/*
 * Combines a job and a dispatcher into one scope context; in plus, elements of dispatcher replace
 * elements of job that have the same key.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class FontRequestCallback {

    /** The context of a scope: job + dispatcher. */
    public static JobContext createScope(CoroutineContext job, CoroutineContext dispatcher) {
        return new JobContext(job.plus(dispatcher));
    }
}
