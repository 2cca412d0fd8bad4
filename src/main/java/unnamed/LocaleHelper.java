/*
 * Thin wrappers over ICU: convert a Locale, fill in likely subtags (e.g. en gains Latn and US),
 * and read the script code.
 */
package unnamed;

import android.icu.util.ULocale;

import java.util.Locale;

/** ICU locale steps for LocaleUtils: the likely script of a locale. */
public final class LocaleHelper {

    public static ULocale forLocale(Locale locale) {
        return ULocale.forLocale(locale);
    }

    public static ULocale addLikelySubtags(ULocale locale) {
        return ULocale.addLikelySubtags(locale);
    }

    public static String getScript(ULocale locale) {
        return locale.getScript();
    }
}
