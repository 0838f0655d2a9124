package app.reader.controller;

import app.reader.open.CloudError;

import com.hw.cookie.ebookreader.model.BookInfos;

/** The book could not be opened (no engine): shows the cloud error met while getting it, on the UI thread. */
public class CloudErrorHandler implements Runnable {
    public final AbstractBookPresenter presenter;
    public final CloudError cloudError;
    public final BookInfos bookInfos;

    public CloudErrorHandler(AbstractBookPresenter presenter, CloudError cloudError, BookInfos bookInfos) {
        this.presenter = presenter;
        this.cloudError = cloudError;
        this.bookInfos = bookInfos;
    }

    @Override
    public void run() {
        this.presenter.readerHost.showCloudError(this.cloudError);
    }
}
