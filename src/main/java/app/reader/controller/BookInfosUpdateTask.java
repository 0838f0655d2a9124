/*
 * Reopens the presenter's book with the given book info when run. It reuses the presenter's
 * current reload flag and passes null for the remaining two arguments.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.model.BookInfos;

public final class BookInfosUpdateTask implements Runnable {
    public final AbstractBookPresenter controller;
    public final BookInfos bookInfos;

    public BookInfosUpdateTask(AbstractBookPresenter abstractBookPresenter, BookInfos bookInfos) {
        this.controller = abstractBookPresenter;
        this.bookInfos = bookInfos;
    }

    public final void run() {
        AbstractBookPresenter abstractBookPresenter = this.controller;
        abstractBookPresenter.openBook(this.bookInfos, abstractBookPresenter.state.reload, null, null);
    }
}
