/*
 * Raises argument failures for Java callers; fail never returns normally.
 */
package unnamed;

public final class ArgumentChecks {

    /** Throws IllegalArgumentException with the message (Kotlin's require failure). */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
