/*
 * Holds a view model's saved key-value state in insertion order, either empty or seeded from a
 * restored map; ACCEPTABLE_CLASSES lists the value types a Bundle can hold.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** A view model's key-value state that is saved with its owner and handed back on restore. */
public final class SavedStateHandle {
    /** The value types a saved-state Bundle can hold. */
    public static final Class[] ACCEPTABLE_CLASSES = {
            boolean.class, boolean[].class, double.class, double[].class, int.class, int[].class,
            long.class, long[].class, String.class, String[].class, Binder.class, Bundle.class,
            byte.class, byte[].class, char.class, char[].class, CharSequence.class, CharSequence[].class,
            java.util.ArrayList.class, float.class, float[].class, Parcelable.class, Parcelable[].class,
            Serializable.class, short.class, short[].class, SparseArray.class, Size.class, SizeF.class
    };

    /**
     * LinkedHashMap keeps keys in the order they were first put.
     */
    public final LinkedHashMap<String, Object> values;

    public SavedStateHandle() {
        this.values = new LinkedHashMap<>();
    }

    /**
     * The entries are copied, so later changes to initialState do not reach this handle, and
     * changes here do not reach initialState.
     */
    public SavedStateHandle(Map<String, Object> initialState) {
        this.values = new LinkedHashMap<>(initialState);
    }
}
