/*
 * RxJava error consumer that, whatever the throwable, only hides the bound view's deactivate text
 * view and changes nothing else.
 */
package app.annotation.ui;

import app.ui.ViewUtils;

import io.reactivex.rxjava3.functions.Consumer;

public final class HideOnErrorConsumer implements Consumer<Throwable> {

    public final BookInfosView bookInfosView;

    public HideOnErrorConsumer(BookInfosView bookInfosView) {
        this.bookInfosView = bookInfosView;
    }

    @Override
    public final void accept(Throwable th) {
        ViewUtils.setGone(this.bookInfosView.deactivate);
    }
}
