/*
 * Parses a decimal int without throwing.
 */
package unnamed;

public final class StringParser {

    /** The decimal int the text holds, or null when it is not one (or overflows). */
    public static Integer toIntOrNull(String text) {
        try {
            // A leading sign is accepted, so "-42" gives -42; null or overflowing text throws
            // NumberFormatException, which becomes null.
            return Integer.valueOf(Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
