/*
 * Runs as a task that refreshes the reader toolbar's menu visibility, then stores the given
 * location JSON as the book reader's current href, with a "cfi" key added; malformed JSON is
 * logged and the stored href stays unchanged.
 */
package app.reader.epub3.abr;

import app.reader.chrome.ReaderChromeController;
import app.reader.epub.ReadiumReaderView;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Updates the toolbar and stores the current location JSON.
 */
public final class AnnotationJsonUpdater implements Runnable {
    public final Epub3AbrPresenter owner;
    public final String json;

    public AnnotationJsonUpdater(Epub3AbrPresenter owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        ((ReadiumReaderView) owner.readerHost).updateMenuVisibility(((ReaderChromeController) owner.readerHost.getHost()).getToolbar());

        try {
            // Ensures the JSON always has a "cfi" entry.
            JSONObject data = new JSONObject(json);
            // A missing key yields the empty string, so {"page":3} is stored as
            // {"page":3,"cfi":""}.
            String cfi = data.optString("cfi", "");
            data.put("cfi", cfi);
            owner.getBookReader3().currentHref = data.toString();
        } catch (JSONException e) {
            Timber.e(e);
        }
    }
}
