package app.reader.epub;

import app.reader.pagination.ReadiumAnnotationComponent;
import app.reader.pagination.ReadiumHighlightPresenter;
import app.reader.pagination.ReadiumReaderPresenter;
import app.android.core.reader.presenters.webview.sdk.ReadiumThemePresenter;

import android.webkit.JavascriptInterface;

public class SelectionBridge {
    public ReadiumThemePresenter context;
    public ReadiumReaderView webPage;
    public ReadiumReaderPresenter reader;
    public ReadiumAnnotationComponent annotationController;
    public ReadiumHighlightPresenter highlightPresenter;

    @JavascriptInterface
    public void notifyAnnotationPageIndex(String json) {
        this.reader.view.runOnUi(new AnnotationPageTask(this, json));
    }

    @JavascriptInterface
    public void selectionExtended(String json) {
        this.reader.view.runOnUi(new SelectionExtendedTask(this, json));
    }

    @JavascriptInterface
    public void selectionEnded(String json) {
        this.reader.view.runOnUi(new SelectionEndedTask(this, json));
    }

    @JavascriptInterface
    public void startAndEndCfiComputed(String json) {
        this.reader.view.runOnUi(new SelectionStartTask(this, json));
    }

    @JavascriptInterface
    public void boxesComputed(String json) {
        this.reader.view.runOnUi(new SelectionResultTask(this, json));
    }
}
