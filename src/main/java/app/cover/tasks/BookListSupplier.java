/*
 * Defers fetching the host's download books: each get call asks the host and wraps the list in a
 * single-item Observable.
 */
package app.cover.tasks;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class BookListSupplier implements Supplier {
    public final CoverTaskContext task;

    public BookListSupplier(CoverTaskContext task) {
        this.task = task;
    }

    @Override
    public final Object get() {
        return Observable.just(task.host.getDownloadBooks());
    }
}
