/*
 * Relays scan events from the importer. Progress counts go to the RxJava emitter as integers, and
 * each found file name is posted to the main thread to update the scan dialog.
 */
package app.book.importer;

import app.scan.ScanProgressListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class ScanCallback implements ScanProgressListener {

    public final ScannedBooksController controller;
    public final ObservableEmitter<Integer> emitter;

    public ScanCallback(ScannedBooksController controller, ObservableEmitter<Integer> emitter) {
        this.controller = controller;
        this.emitter = emitter;
    }

    @Override
    public void onProgress(int current, int total, int filesCount) {
        ObservableEmitter<Integer> emitter = this.emitter;
        // Only current is emitted; total and filesCount are dropped, so ScanProgressConsumer sets
        // this raw count on the dialog.
        Integer progress = current;
        ((ObservableEmitter) emitter).onNext(progress);
    }

    @Override
    public void onBookFound(String filename) {
        ScannedBooksController controller = this.controller;
        // The dialog must be updated on the main thread
        AndroidSchedulers.mainThread().scheduleDirect(new UpdateScanMessageRunnable(
                controller,
                filename));
    }

    @Override
    public boolean isCancelled() {
        // Always false, so this listener never stops the search.
        return false;
    }
}
