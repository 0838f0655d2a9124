package app.annotation.ui;

import com.hw.cookie.ebookreader.model.BookInfos;

public final class AnnotationSupplier implements f.b.a.d.g_2 {
    public final BookInfosPresenter host;
    public final BookInfos bookInfos;

    public AnnotationSupplier(BookInfosPresenter bookInfosPresenter, BookInfos bookInfos) {
        this.host = bookInfosPresenter;
        this.bookInfos = bookInfos;
    }

    @Override
    public final Object get() {
        DocumentInfosBinder host = this.host;
        BookInfos bookInfos = this.bookInfos;
        return f.b.a.b.e_2.c(host.documentService.getSynchroState(bookInfos));
    }
}
