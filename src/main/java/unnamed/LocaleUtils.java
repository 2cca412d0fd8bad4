/*
 * Compares locales by language, then script, then country, and treats the two pseudo-locales as
 * matching only locales equal to themselves.
 */
package unnamed;

import java.util.Locale;

public abstract class LocaleUtils {
    /**
     * Pseudo-locales en-XA and ar-XB, which isSameLocale never matches to any locale other than an
     * equal one.
     */
    public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale fromLanguageTag(String str) {
        return Locale.forLanguageTag(str);
    }

    public static boolean isSameLocale(Locale locale, Locale locale2) {
        if (locale.equals(locale2)) {
            return true;
        }
        if (!locale.getLanguage().equals(locale2.getLanguage())) {
            return false;
        }
        Locale[] localeArr = PSEUDO_LOCALES;
        int length = localeArr.length;
        for (int i = 0; i < length; i++) {
            if (localeArr[i].equals(locale)) {
                return false;
            }
        }
        for (int i = 0; i < length; i++) {
            if (localeArr[i].equals(locale2)) {
                return false;
            }
        }
        // The script comes from LocaleHelper after likely subtags are added, so a locale with no
        // explicit script can still produce one.
        String script = LocaleHelper.getScript(LocaleHelper.addLikelySubtags(LocaleHelper.forLocale(locale)));
        if (script.isEmpty()) {
            // Without a script, fall back to comparing the country
            String country = locale.getCountry();
            // This check is asymmetric. If the script is empty, en against en-GB returns true
            // because the first has no country, while en-GB against en returns false.
            if (country.isEmpty() || country.equals(locale2.getCountry())) {
                return true;
            }
        } else if (script.equals(LocaleHelper.getScript(LocaleHelper.addLikelySubtags(LocaleHelper.forLocale(locale2))))) {
            return true;
        }
        return false;
    }
}
