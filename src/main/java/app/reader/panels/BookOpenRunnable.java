/*
 * Runs after a book is opened. It refreshes the book view, hides the chrome overlay if it is
 * showing, stores the book's language as pending on the reader view, and stamps the book's
 * last-opened date with the current time.
 */
package app.reader.panels;

import com.hw.cookie.ebookreader.model.BookInfos;

import app.eula.MathUtils;
import app.reader.chrome.ReaderChromeBase;

public final class BookOpenRunnable implements Runnable {
    public final BaseReaderView readerView;
    public final BookInfos bookInfos;

    public BookOpenRunnable(BaseReaderView readerView, BookInfos bookInfos) {
        this.readerView = readerView;
        this.bookInfos = bookInfos;
    }

    @Override
    public final void run() {
        BaseReaderView readerView = this.readerView;
        BookInfos bookInfos = this.bookInfos;
        readerView.refreshBookView();
        ((ReaderChromeBase) readerView.host).hideOverlayIfVisible();
        readerView.pendingLanguage = MathUtils.DialogHelper.getBookLanguage(bookInfos);
        bookInfos.setLastOpenedDate(new java.util.Date());
    }
}
