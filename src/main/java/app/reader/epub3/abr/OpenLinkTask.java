/*
 * Opens the link through the reader host, then clears the presenter's page-moving flag once
 * openUrl has returned.
 */
package app.reader.epub3.abr;

/**
 * Opens the given link.
 */
public final class OpenLinkTask implements Runnable {
    public final Epub3AbrPresenter owner;
    public final String link;

    public OpenLinkTask(Epub3AbrPresenter owner, String link) {
        this.owner = owner;
        this.link = link;
    }

    @Override
    public void run() {
        owner.readerHost.openUrl(link);
        owner.isPageMoving = false;
    }
}
