package app.book.importer;

/** Shows the scan progress in the scan dialog. */
public final class ScanProgressConsumer implements f.b.a.d.d_2 {

    public final ScannedBooksController controller;

    public ScanProgressConsumer(ScannedBooksController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Object obj) {
        ScannedBooksController controller = this.controller;
        Integer progress = (Integer) obj;
        controller.progressDialog.l(progress);
    }
}
