/*
 * Parses only to test and drops the number: "1e3", " 42 " and "NaN" pass.
 */
package unnamed;

public final class NumberValidator {

    /** True when Double.parseDouble accepts the text. */
    public static boolean isNumeric(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
