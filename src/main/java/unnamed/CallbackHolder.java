/*
 * A mutable holder, so the callback can be swapped or set to null after the holder has been
 * shared.
 */
package unnamed;

/** Holds the callback a posted result is delivered to; null when nobody listens. */
public final class CallbackHolder {
    public Object callback;

    public CallbackHolder(Object callback) {
        this.callback = callback;
    }
}
