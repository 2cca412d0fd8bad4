/*
 * Small null-tolerant list helpers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListUtils {

    /** The element at index, or null when index is outside the list. */
    public static Object getOrNull(List list, int index) {
        // Negative or too-large indexes give null, e.g. index 3 of a three-element list.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** A copy of the collection as a new list. */
    public static List toList(Collection items) {
        return new ArrayList<>(items);
    }
}
