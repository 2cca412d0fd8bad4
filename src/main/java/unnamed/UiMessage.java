/*
 * Immutable holder: both fields are final and set once in the constructor, and message is not
 * checked.
 */
package unnamed;

/**
 * A result to show the user: its text and whether the operation succeeded.
 */
public final class UiMessage {
    public final String message;
    public final boolean success;

    public UiMessage(String message, boolean success) {
        this.message = message;
        this.success = success;
    }
}
