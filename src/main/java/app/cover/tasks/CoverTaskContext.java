/*
 * Carries the host and the cover repository for the download pipeline: BookListSupplier asks host
 * for books and DownloadBooksConsumer reads coverStore.
 */
package app.cover.tasks;

import app.partner.ExtendedLicenseStore;
import app.download.BackgroundTask;
import app.annotation.service.BookInfosRepository;

public class CoverTaskContext extends BackgroundTask {

    public final ExtendedLicenseStore host;
    public final BookInfosRepository coverStore;

    public CoverTaskContext(ExtendedLicenseStore host, BookInfosRepository coverStore) {
        this.host = host;
        this.coverStore = coverStore;
    }
}
