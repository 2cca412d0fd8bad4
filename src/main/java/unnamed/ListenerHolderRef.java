/*
 * Mutable box whose holder setHolder can swap, so a callback reading it through getHolder always
 * delivers to the current one.
 */
package unnamed;

/** The listener holder a location callback currently delivers to; replaced when the request is renewed. */
public final class ListenerHolderRef {
    public ListenerHolder holder;

    public ListenerHolderRef(ListenerHolder holder) {
        this.holder = holder;
    }

    public ListenerHolder getHolder() {
        return holder;
    }

    public void setHolder(ListenerHolder holder) {
        this.holder = holder;
    }
}
