/*
 * Supplier that caches a temporary link for the Dropbox file, then wraps the cached link in an
 * observable through ResultHolder.
 */
package app.explorer;

import app.explorer.filesystem.DropboxFile;
import app.files.ResultHolder;

import io.reactivex.rxjava3.functions.Supplier;

public final class RefreshingGetter implements Supplier {
    public final DropboxFile item;

    @Override
    public final Object get() {
        DropboxFile uploadItem = this.item;
        // Caching runs first, so cachedLink is read only after this call.
        uploadItem.cacheTemporaryLink();
        return ResultHolder.toObservable(uploadItem.cachedLink);
    }

    public RefreshingGetter(DropboxFile uploadItem) {
        this.item = uploadItem;
    }
}
