/*
 * Key pairing a listener's identity with a type name.
 */
package unnamed;

/** Identifies a registered listener: the listener object itself and its type name. */
public final class ListenerKey {
    public final Object listener;
    public final String type;

    public ListenerKey(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListenerKey)) {
            return false;
        }
        ListenerKey other = (ListenerKey) obj;
        // Listeners match by reference, not equals(), and hashCode uses identityHashCode to agree,
        // so two equal but distinct listeners get distinct keys.
        return listener == other.listener && type.equals(other.type);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + type.hashCode();
    }
}
