/*
 * Callbacks for reader-view messages and scroll offsets.
 */
package app.reader.render;

public interface ReaderViewListener {
    void onMessage(String message, boolean shortDuration, boolean cancelable);

    void onScrolled(int dx, int dy);
}
