package app.download.book;

import app.device.ids.DialogHost;

public final class BookImportErrorConsumer implements f.b.a.d.d_2 {
    public final BookLoadTask holder;
    public final DialogHost host;

    @Override
    public final void accept(Object obj) {
        this.holder.finishLoad(this.host, null);
    }

    public BookImportErrorConsumer(BookLoadTask holder, DialogHost host) {
        this.holder = holder;
        this.host = host;
    }
}
