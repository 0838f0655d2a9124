package app.text.utils;

import android.util.Log;

import java.util.List;

/**
 * Text helpers of the sentence breaking service.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Traces a finished pass over a list of sentences: how many there are and the last one. */
    public static void processList(List<?> items) {
        Object last = items.isEmpty() ? null : items.get(items.size() - 1);
        Log.d("StringUtils", "--- NLP SERVICE END - " + items.size() + " sentences, last: " + last);
    }
}
