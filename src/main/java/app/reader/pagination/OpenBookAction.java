package app.reader.pagination;

import com.hw.cookie.ebookreader.model.Annotation;

import org.json.JSONObject;
import org.readium.sdk.android.Package;
import org.readium.sdk.android.launcher.model.OpenPageRequest;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The Readium reader is initialized and the book's local storage read: hands the storage to the reader's scripts and
 * opens the book at its reading position (the first spine item when it has none).
 */
public final class OpenBookAction<T extends ReadiumReaderPresenter> implements Consumer<String> {
    public final T presenter;

    public OpenBookAction(T presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(String localStorage) {
        ReaderJsApi jsApi = this.presenter.getReadiumJsApi();
        if (jsApi != null) {
            jsApi.evaluateJavascript("IxrovelReader.storage.load(" + JSONObject.quote(localStorage) + ");");
        }
        Annotation position = this.presenter.pageController.currentAnnotation;
        if (position != null && position.startPosition != null) {
            this.presenter.gotoPosition(position.startPosition, false);
            return;
        }
        Package readiumPackage = this.presenter.readiumPackage;
        if (readiumPackage != null && !readiumPackage.getSpineItems().isEmpty()) {
            this.presenter.loadSpineItem(OpenPageRequest.of(readiumPackage.getSpineItems().get(0).getIdRef()));
        }
    }
}
