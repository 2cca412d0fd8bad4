/*
 * Continuation fixes its type argument to Any?, so these files can name it without generics.
 */
package unnamed

// Short names the Kotlin files of this package use without imports.
typealias Continuation = kotlin.coroutines.Continuation<Any?>
typealias CoroutineContext = kotlin.coroutines.CoroutineContext
typealias ContinuationInterceptor = kotlin.coroutines.ContinuationInterceptor
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
