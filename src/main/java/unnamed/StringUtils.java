/*
 * Blank checks and trimming on CharSequences by one shared whitespace rule, plus small helpers for
 * taking a prefix, stripping a resource package and concatenating.
 */
package unnamed;

/**
 * String helpers with Kotlin's text semantics: whitespace is Character.isWhitespace or a Unicode
 * space character.
 */
public final class StringUtils {

    private static boolean isWhitespace(char c) {
        // A no-break space (U+00A0) is a space character but not Java whitespace, so the
        // isSpaceChar test is what makes it count.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /** True when the text is empty or holds only whitespace. */
    public static boolean isBlank(CharSequence text) {
        // An empty text never enters the loop and so counts as blank.
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && isWhitespace(text.charAt(start))) {
            start++;
        }
        // For all-whitespace text the first loop already reaches end, so this loop does nothing
        // and the result is empty.
        while (end > start && isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    /** The text without the trailing run of ch: "14:05:00Z" gives "14:05:00". */
    public static CharSequence trimEnd(CharSequence text, char ch) {
        int end = text.length();
        // Only the end is trimmed: "ZZaZZ" with 'Z' gives "ZZa".
        while (end > 0 && text.charAt(end - 1) == ch) {
            end--;
        }
        return text.subSequence(0, end);
    }

    /** The string trimmed of whitespace, as a String. */
    public static String strip(String text) {
        return trim(text).toString();
    }

    /** The first n characters, or the whole text when it is shorter. */
    public static String take(int n, String text) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        // Math.min keeps the end in range, so take(3, "ab") gives "ab".
        return text.substring(0, Math.min(n, text.length()));
    }

    /**
     * A full resource name without its package, the form an android.resource URI takes:
     * "com.example.alertaactiva:raw/panico" gives "raw/panico".
     */
    public static String resourceBaseName(String resourceName) {
        int colon = resourceName.indexOf(':');
        // Without a colon the name is returned whole; only the first colon splits the name.
        return colon < 0 ? resourceName : resourceName.substring(colon + 1);
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
