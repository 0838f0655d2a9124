/*
 * Sets a found file path as the content text of the controller's scan dialog.
 */
package app.book.importer;

/** Shows the last found path in the scan dialog. */
public final class UpdateScanMessageRunnable implements Runnable {

    public final ScannedBooksController controller;
    public final String path;

    public UpdateScanMessageRunnable(ScannedBooksController controller,
                                     String path) {
        this.controller = controller;
        this.path = path;
    }

    @Override
    public final void run() {
        ScannedBooksController controller = this.controller;
        String path = this.path;
        // Posted to the main thread by ScanCallback, and the dialog must already exist.
        controller.progressDialog.setContent(path);
    }
}
