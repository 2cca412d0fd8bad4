/*
 * Replaces literal substrings through String.replace, with no regular expressions.
 */
package unnamed;

public final class StringHelper {

    /** Every occurrence of target replaced literally, case-sensitive. */
    public static String replace(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }
}
