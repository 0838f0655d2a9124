package app.text.common.util;

/** String helpers of the service URLs and paths. */
public final class StringUtil {

    private StringUtil() {
    }

    /** The text ending with exactly one {@code c} (a root URL ends with one '/'). */
    public static String normalizeTrailing(String text, char c) {
        if (text == null) return null;
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == c) end--;
        return text.substring(0, end) + c;
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return sb.toString();
    }
}
