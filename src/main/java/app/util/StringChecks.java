package app.util;

/**
 * String checks of the single-column row mapper.
 */
public final class StringChecks {

    private StringChecks() {
    }

    /**
     * @return true if the text is neither null nor empty
     */
    public static boolean hasLength(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
