package app.explorer;

import app.files.ResultHolder;

import f.b.a.d.g_2;

public final class RefreshingGetter implements g_2 {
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
