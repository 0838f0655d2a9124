package app.explorer;

import app.device.ids.DialogHost;
import app.download.BookRequest;
import app.download.book.DownloadBookTask;

import com.ixrovel.android.library.BookariApplication;

/**
 * The download of a book started from one of the application's own screens: it downloads and imports
 * the book with the progress dialog shown on that screen.
 */
public class BookDownloadJob extends DownloadBookTask {

    public BookDownloadJob(BookariApplication application, BookRequest request) {
        super(application, request);
    }

    public void start(DialogHost dialogHost) {
        startDownloadWithProgress(dialogHost);
    }
}
