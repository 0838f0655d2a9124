/*
 * Supplier that runs the manager's shared-books refresh at call time and wraps the result in an
 * observable through ResultHolder.
 */
package app.ui.rx;

import app.files.ResultHolder;

import io.reactivex.rxjava3.functions.Supplier;

public final class SharedBooksSupplier implements Supplier {
    public final SharedBooksManager sharedBooks;

    @Override
    public final Object get() {
        return ResultHolder.toObservable(this.sharedBooks.refreshSharedBooks());
    }

    public SharedBooksSupplier(SharedBooksManager sharedBooksManager) {
        this.sharedBooks = sharedBooksManager;
    }
}
