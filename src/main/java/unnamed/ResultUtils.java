/*
 * Thin Java entry points to kotlin.Result's failure helpers, used by SuspendContinuation.
 */
package unnamed;

import kotlin.ResultKt;

public final class ResultUtils {

    /** Throws the exception of a failed kotlin.Result value; a success passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The failed kotlin.Result value that holds exception. */
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
