package app.drm.adobe;

import com.hw.cookie.ebookreader.model.BookInfos;

import java.util.Objects;

public final class BookReturnSupplier implements f.b.a.d.g_2 {
    public final AdobeDrmProvider handler;
    public final BookInfos bookInfos;

    public BookReturnSupplier(AdobeDrmProvider drmProvider, BookInfos bookInfos) {
        this.handler = drmProvider;
        this.bookInfos = bookInfos;
    }

    @Override
    public final Object get() {
        AdobeDrmProvider drmProvider = this.handler;
        BookInfos infos = this.bookInfos;
        Objects.requireNonNull(drmProvider);
        p.a.a_2.d.a("RETURNING BOOK, account: " + infos.account, new Object[0]);
        throw null;
    }
}
