/*
 * Java helpers for Kotlin-style checks and for suspending a hand-written state machine.
 */
package unnamed;

import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DelayKt;

public final class DelayUtils {

    /** Thrown when a lateinit-style field is read before it was set. */
    public static void throwUninitialized(String propertyName) {
        // Example: propertyName "viewModel" gives "lateinit property viewModel has not been
        // initialized".
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * kotlinx's delay for a hand-written state machine: returns COROUTINE_SUSPENDED and resumes the
     * continuation after ms milliseconds on its own dispatcher.
     */
    public static Object delay(long ms, Continuation continuation) {
        // Other continuations are passed on as they are, without interception.
        Continuation resumed = continuation instanceof SuspendContinuation
                ? ((SuspendContinuation) continuation).intercepted() : continuation;
        return DelayKt.delay(ms, resumed);
    }
}
