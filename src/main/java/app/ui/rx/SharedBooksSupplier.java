package app.ui.rx;

import app.files.ResultHolder;

import f.b.a.d.g_2;

public final class SharedBooksSupplier implements g_2 {
    public final SharedBooksManager sharedBooks;

    @Override
    public final Object get() {
        return ResultHolder.ofNullable(this.sharedBooks.refreshSharedBooks());
    }

    public SharedBooksSupplier(SharedBooksManager sharedBooksManager) {
        this.sharedBooks = sharedBooksManager;
    }
}
