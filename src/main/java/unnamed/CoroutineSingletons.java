/*
 * Exposes Kotlin's suspension marker to Java; compare results with it by identity, using ==.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineSingletons {
    /** The marker a suspending call returns when it did suspend. */
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
