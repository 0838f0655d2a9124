/*
 * Deferred source for EntryLoader.load. Each subscription runs loadEntry and wraps its result,
 * which may be null, with ResultHolder.toObservable.
 */
package app.opds.listeners;

import app.files.ResultHolder;

import io.reactivex.rxjava3.functions.Supplier;

public final class EntryLoadSupplier implements Supplier {
    public final EntryLoader loader;

    public EntryLoadSupplier(EntryLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object get() {
        return ResultHolder.toObservable(loader.loadEntry());
    }
}
