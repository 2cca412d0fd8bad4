/*
 * Array-to-list helper; set writes through to the array, and add or remove throws.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {

    /** A fixed-size list view of the array. */
    public static List asList(Object[] items) {
        return Arrays.asList(items);
    }
}
