package util.text;

import android.text.Html;
import android.text.TextUtils;

import java.net.URL;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * The project's text helpers: commons-lang3 StringUtils plus the null-safe comparisons and small formatting
 * helpers its callers use.
 */
public class TextUtils2 extends StringUtils {

    /** Null-safe equality of two texts (both null counts as equal). */
    public static boolean areEqual(CharSequence a, CharSequence b) {
        return StringUtils.equals(a, b);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    public static boolean equal(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    public static boolean equalsNullSafe(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    public static boolean equalsSafe(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    public static boolean isSame(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    public static boolean sameText(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    public static boolean isSameText(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    /** Whether two locations (hrefs) name the same place. */
    public static boolean isSameLocation(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    /** Whether the new value differs from the old one. */
    public static boolean isChanged(CharSequence value, CharSequence previous) {
        return !areEqual(value, previous);
    }

    /** True when the text holds at least one non-whitespace character. */
    public static boolean hasText(CharSequence text) {
        return isNotBlank(text);
    }

    /** Search match: the text contains the filter, ignoring case; false when either is null. */
    public static boolean matches(CharSequence text, CharSequence filter) {
        return containsIgnoreCase(text, filter);
    }

    /** Whether a mimetype (possibly with parameters, e.g. "; charset=...") is the expected one, ignoring case. */
    public static boolean matchesMime(String expected, String mime) {
        if (expected == null || mime == null) {
            return false;
        }
        int semicolon = mime.indexOf(';');
        String type = semicolon >= 0 ? mime.substring(0, semicolon) : mime;
        return expected.trim().equalsIgnoreCase(type.trim());
    }

    /** Whether the path contains the given path part. */
    public static boolean containsPath(String path, String part) {
        return path != null && part != null && path.contains(part);
    }

    public static String emptyToNull(String text) {
        return isEmpty(text) ? null : text;
    }

    public static String padLeft(String text, int size, char padChar) {
        return leftPad(text, size, padChar);
    }

    /** The text cut to at most maxLength characters. */
    public static String trimTo(String text, int maxLength) {
        return truncate(text, maxLength);
    }

    /** Text that can be read out as it is: no line breaks and no U+FFFE markers. */
    public static boolean isSimpleText(String text) {
        return text != null && text.indexOf('\r') < 0 && text.indexOf('\n') < 0 && text.indexOf('\ufffe') < 0;
    }

    public static boolean isValidUrl(String text) {
        if (isBlank(text)) {
            return false;
        }
        try {
            new URL(text).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A text put inside an HTML label, escaped. */
    public static String formatLabel(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /** An HTML text as styled text. */
    public static CharSequence toStyledText(String html) {
        return html == null ? null : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** An enum constant's name as written in JSON: lower case. */
    public static String formatName(String name) {
        return name == null ? null : name.toLowerCase(Locale.US);
    }
}
