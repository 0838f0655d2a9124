package app.explorer;

import app.files.ResultHolder;

import io.reactivex.rxjava3.functions.Supplier;

public final class RefreshingGetter implements Supplier {
    public final UploadItem item;

    @Override
    public final Object get() {
        UploadItem uploadItem = this.item;
        uploadItem.entry.refresh();
        return ResultHolder.ofNullable(uploadItem.entry.url);
    }

    public RefreshingGetter(UploadItem uploadItem) {
        this.item = uploadItem;
    }
}
