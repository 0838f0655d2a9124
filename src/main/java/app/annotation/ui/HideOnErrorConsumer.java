package app.annotation.ui;

import app.ui.ViewUtils2;

import f.b.a.d.d_2;

public final class HideOnErrorConsumer implements d_2<Throwable> {

    public final BookInfosView bookInfosView;

    public HideOnErrorConsumer(BookInfosView bookInfosView) {
        this.bookInfosView = bookInfosView;
    }

    @Override
    public final void accept(Throwable th) {
        ViewUtils2.setGone(this.bookInfosView.deactivate);
    }
}
