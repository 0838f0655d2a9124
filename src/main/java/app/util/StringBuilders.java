package app.util;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.Objects;

import app.db.GeneratedKeyHolder;
import timber.log.Timber;

/**
 * The shrinker's outline class of string-building helpers: each method builds a string
 * (or a StringBuilder to go on with) from its arguments.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    /** A new StringBuilder holding the text. */
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder createBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder wrap(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder message(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder withPrefix(String prefix) {
        return new StringBuilder(prefix);
    }

    /** A StringBuilder holding the text then the separator. */
    public static StringBuilder joinWith(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }

    /** The parts, concatenated. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String build(Object... parts) {
        return concat(parts);
    }

    public static String concatWith(String first, String separator, String second) {
        return first + separator + second;
    }

    public static String appendChar(String text, char c) {
        return text + c;
    }

    public static String appendTrailing(String text, char c) {
        return text + c;
    }

    /** The text without its last fromEnd and first fromStart characters. */
    public static String dropChars(String text, int fromEnd, int fromStart) {
        return text.substring(fromStart, Math.max(fromStart, text.length() - fromEnd));
    }

    /** Appends the parts to the builder. */
    public static void appendAll(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
    }

    public static void g0(StringBuilder sb, Object... parts) {
        appendAll(sb, parts);
    }

    /** Appends the parts to the builder and returns its text. */
    public static String appendAndBuild(StringBuilder sb, Object... parts) {
        appendAll(sb, parts);
        return sb.toString();
    }

    public static String appendInt(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendString(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String buildPath(StringBuilder sb, String parent, String child) {
        return sb.append(parent).append(child).toString();
    }

    public static boolean areEqual(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /** Logs an error: the builder's text followed by the exception's message. */
    public static void logError(Throwable e, StringBuilder sb, String tag, Throwable cause) {
        Log.e(tag, sb.append(e.getMessage()).toString(), cause);
    }

    public static void error(Throwable e, StringBuilder sb, String tag, Throwable cause) {
        logError(e, sb, tag, cause);
    }

    public static void logException(Throwable e, StringBuilder sb, String tag, Throwable cause) {
        logError(e, sb, tag, cause);
    }

    /** Logs a warning made of a message and a value. */
    public static void warn(String message, String value, String tag) {
        Log.w(tag, message + value);
    }

    public static void logMessage(String message, String value, String tag) {
        Log.w(tag, message + value);
    }

    public static void logConcat(String message, String value, String tag) {
        Log.w(tag, message + value);
    }

    /** Logs the message through the tree, and gives a new builder starting with the prefix. */
    public static StringBuilder logAndBuilder(Timber.Tree logger, String message, Object[] args, String prefix) {
        logger.d(message, args);
        return new StringBuilder(prefix);
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putStringAndApply(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The generated key of an insert, as an Integer (null when none). */
    public static Integer keyOf(GeneratedKeyHolder keyHolder) {
        Number key = keyHolder.getKey();
        return key != null ? key.intValue() : null;
    }

    public static Integer getGeneratedKey(GeneratedKeyHolder keyHolder) {
        return keyOf(keyHolder);
    }

    public static Integer generatedId(GeneratedKeyHolder keyHolder) {
        return keyOf(keyHolder);
    }

    public static Integer generatedKey(GeneratedKeyHolder keyHolder) {
        return keyOf(keyHolder);
    }
}
