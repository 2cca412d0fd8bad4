/*
 * Joins items into one string the way Kotlin's joinToString does when it is called from Java with
 * a defaults mask.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CollectionUtils {

    /**
     * Kotlin's joinToString with its defaults mask: a set bit takes the default of that argument
     * (1 separator ", ", 2 prefix "", 4 postfix "", 32 transform: String.valueOf of each item).
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int mask) {
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        if ((mask & 32) != 0) {
            transform = null;
        }
        // Example: items [1, 2, 3] with mask 1|2|4|32 give "1, 2, 3"; an empty iterable gives just
        // prefix followed by postfix.
        StringBuilder sb = new StringBuilder(prefix);
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                sb.append(separator);
            }
            first = false;
            // A transform must return a CharSequence; any other result fails the cast.
            sb.append(transform != null ? (CharSequence) transform.invoke(item) : String.valueOf(item));
        }
        return sb.append(postfix).toString();
    }
}
