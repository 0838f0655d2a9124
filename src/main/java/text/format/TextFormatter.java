package text.format;

/**
 * Formats a dictionary definition for display in a TextView. The embedded (XDXF) dictionaries give the definition
 * as plain text, its lines separated by '\n'; a word without a definition shows nothing.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static CharSequence format(String definition) {
        if (definition == null) {
            return "";
        }
        return definition.replace("\r\n", "\n");
    }
}
