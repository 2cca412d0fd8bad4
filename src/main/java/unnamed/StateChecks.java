/*
 * Throws IllegalStateException with the given message when a state check fails.
 */
package unnamed;

public final class StateChecks {

    /** Throws IllegalStateException with the message (Kotlin's error/check failure). */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
