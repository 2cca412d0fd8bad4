/*
 * Immutable pair of a status code and a value, passed from an operation to whoever waits on it.
 */
package unnamed;

/** The outcome of an operation: its status code (0 is success) and its value. */
public final class CallbackResult {
    public final int statusCode;
    public final Object value;

    public CallbackResult(int statusCode, Object value) {
        this.statusCode = statusCode;
        this.value = value;
    }
}
