/*
 * Asks the reader view to check its text-to-speech data, passing a TtsReplayRunnable bound to the
 * same view.
 */
package app.reader.panels;

public final class PresenterRunnable implements Runnable {

    public final BaseReaderView presenter;

    @Override
    public final void run() {
        BaseReaderView readerView = presenter;
        readerView.checkTtsData(new TtsReplayRunnable(readerView));
    }

    public PresenterRunnable(BaseReaderView readerView) {
        presenter = readerView;
    }
}
