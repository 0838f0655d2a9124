/*
 * Background job that replaces the client's download list with the license store's current
 * download books, which the click checks in BookDownloadClient then read.
 */
package app.download.web;

public final class BookListRefresher implements Runnable {

    public final BookDownloadClient owner;

    @Override
    public final void run() {
        this.owner.downloads = this.owner.application.component.getLicenseStore().getDownloadBooks();
    }

    public BookListRefresher(BookDownloadClient bookDownloadClient) {
        this.owner = bookDownloadClient;
    }
}
