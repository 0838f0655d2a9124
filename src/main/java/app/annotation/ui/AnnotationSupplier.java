/*
 * Defers computing a book's synchronization state: get wraps the host's getSynchroState result for
 * the captured book in a one-item Observable, so the lookup runs each time get is called rather
 * than at construction.
 */
package app.annotation.ui;

import com.hw.cookie.ebookreader.model.BookInfos;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class AnnotationSupplier implements Supplier {
    public final BookInfosPresenter host;
    public final BookInfos bookInfos;

    public AnnotationSupplier(BookInfosPresenter bookInfosPresenter, BookInfos bookInfos) {
        this.host = bookInfosPresenter;
        this.bookInfos = bookInfos;
    }

    @Override
    public final Object get() {
        DocumentInfosBinder host = this.host;
        BookInfos bookInfos = this.bookInfos;
        return Observable.just(host.getSynchroState(bookInfos));
    }
}
