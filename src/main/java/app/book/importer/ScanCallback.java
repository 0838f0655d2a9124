package app.book.importer;

import app.scan.ScanProgressListener;

public class ScanCallback implements ScanProgressListener {

    public final ScannedBooksController controller;
    public final f.b.a.b.f_2<Integer> emitter;

    public ScanCallback(ScannedBooksController controller, f.b.a.b.f_2<Integer> emitter) {
        this.controller = controller;
        this.emitter = emitter;
    }

    @Override
    public void onProgress(int current, int total, int filesCount) {
        f.b.a.b.f_2<Integer> emitter = this.emitter;
        Integer progress = current;
        ((f.b.a.e.e.b.c_2.a_2) emitter).e(progress);
    }

    @Override
    public void onBookFound(String filename) {
        ScannedBooksController controller = this.controller;
        // The dialog must be updated on the main thread
        f.b.a.a.c.b_2.a().b(new UpdateScanMessageRunnable(
                controller,
                filename));
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
