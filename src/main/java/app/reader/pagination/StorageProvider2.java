package app.reader.pagination;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * Reads the book's local storage (what the reader's scripts saved for this book), off the UI thread, when the
 * Readium reader is initialized.
 */
public final class StorageProvider2<T extends ReadiumReaderPresenter> implements Supplier<ObservableSource<String>> {
    public final T presenter;

    public StorageProvider2(T presenter) {
        this.presenter = presenter;
    }

    @Override
    public ObservableSource<String> get() {
        BookFileStore fileStore = this.presenter.bookPageIndex;
        return Observable.just(fileStore != null ? fileStore.getLocalStorage() : "");
    }
}
