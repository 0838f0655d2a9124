package app.reader.controller;

import com.hw.cookie.document.RmsdkErrorType;
import com.hw.cookie.ebookreader.model.BookInfos;

import java.util.List;

/** Shows, on the UI thread, the error the engine met while opening the book. */
public class RmsdkErrorTask implements Runnable {
    public final AbstractBookPresenter presenter;
    public final BookInfos bookInfos;
    public final RmsdkErrorType errorType;
    public final List<String> errorMessages;

    public RmsdkErrorTask(AbstractBookPresenter presenter, BookInfos bookInfos, RmsdkErrorType errorType, List<String> errorMessages) {
        this.presenter = presenter;
        this.bookInfos = bookInfos;
        this.errorType = errorType;
        this.errorMessages = errorMessages;
    }

    @Override
    public void run() {
        this.presenter.readerHost.showBookErrorDialog(this.bookInfos.getTitle(), this.errorType, this.errorMessages);
    }
}
