/*
 * Receives each integer emitted during a scan and sets it as the progress of the controller's scan
 * dialog.
 */
package app.book.importer;

import io.reactivex.rxjava3.functions.Consumer;

/** Shows the scan progress in the scan dialog. */
public final class ScanProgressConsumer implements Consumer {

    public final ScannedBooksController controller;

    public ScanProgressConsumer(ScannedBooksController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Object obj) {
        ScannedBooksController controller = this.controller;
        Integer progress = (Integer) obj;
        // Needs progressDialog to be set already, as ShowScanDialogRunnable does.
        controller.progressDialog.setProgress(progress);
    }
}
