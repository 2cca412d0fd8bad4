/*
 * The listener sits in a volatile field so a clear() on one thread is seen by a delivering thread;
 * the key keeps the identity for lookups.
 */
package unnamed;

/** A registered listener and its key; clear() drops the listener so nothing more reaches it. */
public final class ListenerHolder {
    public volatile Object listener;
    public final ListenerKey key;

    public ListenerHolder(Object listener, String type) {
        this.listener = listener;
        this.key = new ListenerKey(listener, type);
    }

    public void clear() {
        this.listener = null;
    }
}
