/*
 * Replays text-to-speech from the reader: it closes the highlight panel, marks the TTS presenter
 * active, then sends it the REPLAY action.
 */
package app.reader.panels;

import com.ixrovel.android.reader.presenters.model.TtsAction;

public final class TtsReplayRunnable implements Runnable {
    public final BaseReaderView readerView;

    public TtsReplayRunnable(BaseReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public final void run() {
        BaseReaderView readerView = this.readerView;
        readerView.disableHighlightPanel();
        // The presenter is marked active before the REPLAY action is handled.
        readerView.bookPresenter.getTtsPresenter().active = true;
        readerView.bookPresenter.getTtsPresenter().handleAction(TtsAction.REPLAY);
    }
}
