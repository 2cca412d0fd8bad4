/*
 * Drives one coroutine step at a time and passes the final result up to the completion
 * continuation. It caches the dispatcher-wrapped view of itself until the machine ends.
 */
package unnamed

import kotlin.coroutines.EmptyCoroutineContext

/**
 * Base of the hand-written coroutine state machines. resumeWith runs invokeSuspend with the result
 * (a failure as kotlin's failure value, which ResultUtils.throwOnFailure rethrows) and, once that
 * returns anything but COROUTINE_SUSPENDED, resumes the completion with it; a thrown exception
 * resumes the completion as a failure.
 */
abstract class SuspendContinuation(@JvmField val completion: Continuation?) : Continuation {
    /**
     * Cached result of intercepted(); null until it is first asked for, and null again after the
     * machine ends.
     */
    private var intercepted: Continuation? = null

    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    /** A new machine for the same arguments that resumes continuation when it ends. */
    abstract fun create(continuation: Continuation?, o: Any?): Continuation

    /** One step of the machine; o is the value (or failure) it is resumed with. */
    abstract fun invokeSuspend(o: Any?): Any?

    final override fun resumeWith(result: Result<Any?>) {
        val outcome: Result<Any?> = try {
            // invokeSuspend always receives a raw value: the success value itself, or the failure
            // value that wraps the exception.
            val raw = if (result.isFailure) ResultUtils.failure(result.exceptionOrNull()!!) else result.getOrNull()
            val value = invokeSuspend(raw)
            // A suspended step returns early and skips release and completion, since the machine
            // will be resumed again.
            if (value === CoroutineSingletons.COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        releaseIntercepted()
        // The completion must be non-null here; a machine built without one throws when it
        // finishes.
        completion!!.resumeWith(outcome)
    }

    /** This machine as seen through its context's dispatcher, so a resume runs on that dispatcher. */
    fun intercepted(): Continuation {
        return intercepted ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
            .also { intercepted = it }
    }

    private fun releaseIntercepted() {
        val current = intercepted
        // Only a wrapper that the interceptor made is released; a machine that served as its own
        // interception has nothing to release.
        if (current != null && current !== this) {
            context[ContinuationInterceptor]?.releaseInterceptedContinuation(current)
        }
        intercepted = null
    }
}
