/*
 * On an import error, finishes the load with no book info, leaving any error recorded by
 * BookImportCallable to explain the failure.
 */
package app.download.book;

import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Consumer;

public final class BookImportErrorConsumer implements Consumer {
    public final BookLoadTask holder;
    public final DialogHost host;

    @Override
    public final void accept(Object obj) {
        // The null BookInfos marks the load as having produced no book.
        this.holder.finishLoad(this.host, null);
    }

    public BookImportErrorConsumer(BookLoadTask holder, DialogHost host) {
        this.holder = holder;
        this.host = host;
    }
}
