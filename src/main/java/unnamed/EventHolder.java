/*
 * Marker objects compared by identity; VIEW_MODEL_KEY is one shared instance, so lookups by it
 * need that exact object.
 */
package unnamed;

import kotlin.Unit;

/**
 * A plain marker object, told apart by its kind; also holds the shared Unit value and the
 * view-model key of creation extras.
 */
public final class EventHolder {
    public static final Unit UNIT = Unit.INSTANCE;
    public static final EventHolder VIEW_MODEL_KEY = new EventHolder((byte) 0);

    public final byte kind;

    public EventHolder(byte kind) {
        this.kind = kind;
    }
}
