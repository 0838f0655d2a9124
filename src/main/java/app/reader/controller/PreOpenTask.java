package app.reader.controller;

import com.hw.cookie.ebookreader.model.BookInfos;

/** Posted on the UI thread while the engine opens a book: the reader screen shows its bars for that book meanwhile. */
public class PreOpenTask implements Runnable {
    public final AbstractBookPresenter controller;
    public final BookInfos book;

    public PreOpenTask(AbstractBookPresenter controller, BookInfos book) {
        this.controller = controller;
        this.book = book;
    }

    @Override
    public void run() {
        if (!this.controller.closed && this.controller.readerHost != null) {
            this.controller.readerHost.showPopupForBook(this.book);
        }
    }
}
