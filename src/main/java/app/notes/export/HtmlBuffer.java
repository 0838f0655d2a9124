/*
 * Base for HTML builders whose text accumulates in a StringBuilder.
 */
package app.notes.export;

public abstract class HtmlBuffer {

    /**
     * Starts null and must be assigned before anything is appended or toString is called.
     */
    public StringBuilder buffer;

    @Override
    public String toString() {
        return buffer.toString();
    }
}
