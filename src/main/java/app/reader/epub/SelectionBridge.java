/*
 * Receives selection and annotation callbacks from the web view's JavaScript. For each callback it
 * posts a task holding the raw JSON to the reader host's UI thread, so no parsing or view work
 * runs on the JavaScript bridge thread. The fields must be set before the first callback: every
 * method reads reader.readerHost, and the tasks read the other fields.
 */
package app.reader.epub;

import app.reader.pagination.PageAnnotationLoader;
import app.reader.pagination.AnnotationHighlightPresenter;
import app.reader.pagination.ReadiumReaderPresenter;
import app.android.core.reader.presenters.webview.sdk.ReadiumThemePresenter;

import android.webkit.JavascriptInterface;

public class SelectionBridge {
    public app.reader.epub3.abr.AbrThemedPresenter context;
    public ReadiumReaderView webPage;
    public ReadiumReaderPresenter reader;
    public PageAnnotationLoader annotationController;
    public AnnotationHighlightPresenter highlightPresenter;

    @JavascriptInterface
    public void notifyAnnotationPageIndex(String json) {
        this.reader.readerHost.runOnUi(new AnnotationPageTask(this, json));
    }

    @JavascriptInterface
    public void selectionExtended(String json) {
        this.reader.readerHost.runOnUi(new SelectionExtendedTask(this, json));
    }

    @JavascriptInterface
    public void selectionEnded(String json) {
        this.reader.readerHost.runOnUi(new SelectionEndedTask(this, json));
    }

    /**
     * The start and end CFIs go to SelectionStartTask, and computed boxes go to
     * SelectionResultTask.
     */
    @JavascriptInterface
    public void startAndEndCfiComputed(String json) {
        this.reader.readerHost.runOnUi(new SelectionStartTask(this, json));
    }

    @JavascriptInterface
    public void boxesComputed(String json) {
        this.reader.readerHost.runOnUi(new SelectionResultTask(this, json));
    }
}
