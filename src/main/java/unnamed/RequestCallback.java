/*
 * LinkedHashSet keeps first-seen order and drops duplicates, so {b, a, b} gives [b, a].
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class RequestCallback {

    /** A set of the elements, in their given order. */
    public static Set setOf(String[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
