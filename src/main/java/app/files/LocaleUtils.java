/*
 * Builds lookup tables keyed by three-letter ISO codes once, when the class loads, and uses them
 * to parse strings such as "en-US" or "eng_USA" into Locale objects. It also holds small null-safe
 * equality, hashing and comparison helpers.
 */
package app.files;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public class LocaleUtils {
    public static final Map<String, Locale> isoLanguageMap = new HashMap<>(Locale.getISOLanguages().length);
    public static final Map<String, String> isoCountryMap = new HashMap<>();

    static {
        // The language map turns a three-letter ISO code into the matching Locale; languages whose
        // three-letter lookup throws are left out.
        for (String language : Locale.getISOLanguages()) {
            Locale locale = new Locale(language);
            try {
                isoLanguageMap.put(locale.getISO3Language(), locale);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // The country map turns a three-letter country code into the two-letter one; locales whose
        // lookup throws MissingResourceException are skipped.
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                isoCountryMap.put(locale.getISO3Country(), locale.getCountry());
            } catch (MissingResourceException e) {
                e.getMessage();
            }
        }
    }

    /**
     * Hyphens become underscores, then the text splits into language and optional country. A null
     * or empty input gives null.
     */
    public static Locale toLocale(String localeString) {
        String[] result = StringUtils.split(StringUtils.replace(localeString, "-", "_"), "_");
        if (result != null && result.length > 0 && result[0] != null) {
            // Only the first three characters count, lowercased. A three-letter code is found in
            // the map, while a two-letter code misses it and goes to the plain Locale constructor.
            String language = StringUtils.lowerCase(StringUtils.substring(result[0], 0, 3));
            Locale locale = isoLanguageMap.get(language);

            String country = "";
            // A three-letter country is looked up exactly as written and may come back null. A
            // country of any length other than two or three is dropped.
            if (result.length > 1 && result[1] != null) {
                if (result[1].length() == 3) {
                    country = isoCountryMap.get(result[1]);
                } else if (result[1].length() == 2) {
                    country = result[1];
                }
            }
            // Example: "eng_USA" finds English, maps USA to US and returns en_US. "en-us" misses
            // the map and returns new Locale("en", "us"). isBlank also catches a null country from
            // a failed lookup.
            if (locale != null && StringUtils.length(language) != 2) {
                if (StringUtils.isBlank(country)) return new Locale(locale.getLanguage());
                else return new Locale(locale.getLanguage(), country);
            } else return new Locale(language, !StringUtils.isBlank(country) ? country : "");
        }
        return null;
    }

    /** Null-safe hash code (0 for null). */
    public static int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int compare(double a, double b) {
        return Double.compare(a, b);
    }

    /**
     * Calls a.compareTo(b) directly, so a null first argument throws NullPointerException.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compare(Comparable a, Comparable b) {
        return a.compareTo(b);
    }
}
