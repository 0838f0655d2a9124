/*
 * Runs a JSON message from the page that names an annotation and a page index, and attaches that
 * stored annotation to the page model the reader loads for that index. The JSON may carry "id" and
 * "pageIndex". Without "pageIndex" nothing happens, and a page model that fails to load is
 * skipped. Malformed JSON, or a key holding the wrong type, is logged under the
 * "SelectionCallbacks" tag instead of being thrown.
 */
package app.reader.epub;

import app.page.model.PageModel;
import app.util.StringBuilders;

import app.cache.synchro.GenericDocumentService;
import app.metadata.cache.DocumentDao;
import app.reader.controller.ReaderComponent;

import com.hw.cookie.ebookreader.model.Annotation;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnnotationPageTask implements Runnable {
    public final SelectionBridge owner;
    public final String json;

    public AnnotationPageTask(SelectionBridge selectionBridge, String json) {
        this.owner = selectionBridge;
        this.json = json;
    }

    @Override
    public final void run() {
        SelectionBridge selectionBridge = this.owner;
        String json = this.json;
        try {
            JSONObject jsonObject = new JSONObject(json);
            ReaderComponent readerComponent = selectionBridge.annotationController;
            Integer pageIndex = null;
            // A missing "id" leaves annotationId null rather than throwing, but a present value
            // that is not numeric throws JSONException and goes to the catch below.
            Integer annotationId = jsonObject.has("id") ? Integer.valueOf(jsonObject.getInt("id")) : null;
            if (jsonObject.has("pageIndex")) {
                pageIndex = Integer.valueOf(jsonObject.getInt("pageIndex"));
            }
            if (pageIndex != null) {
                PageModel pageModel = readerComponent.reader.loadPageModel(pageIndex);
                if (pageModel != null) {
                    pageModel.addAnnotation((Annotation) ((GenericDocumentService) readerComponent.getSession()).getDocument(annotationId));
                }
            }
        } catch (JSONException e) {
            StringBuilders.error(e, StringBuilders.builder(""), "SelectionCallbacks", e);
        }
    }
}
