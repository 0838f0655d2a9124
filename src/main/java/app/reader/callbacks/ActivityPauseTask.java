/*
 * Handles the reader activity's pause step on the activity's presenter. While the presenter is
 * initialized and not closed, it queues a completion task and syncs the last position. It stops
 * and releases the TTS player when the TTS presenter is inactive. The host is then told of the
 * pause.
 */
package app.reader.callbacks;

import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.ReaderCompletionTask;
import app.reader.controller.BaseTtsPresenter;
import app.reader.tts.AudioPlayerView;
import app.reader.tts.TtsCallback;

import com.ixrovel.android.reader.activities.ReaderActivity;

public final class ActivityPauseTask
    implements Runnable
{
    public final ReaderActivity activity;

    @Override
    public final void run() {
        AbstractBookPresenter bookReaderPresenter = activity.readerPresenter;
        if (bookReaderPresenter != null) {
            if (bookReaderPresenter.initialized) {
                if (!bookReaderPresenter.isClosed()) {
                    bookReaderPresenter.postTask("OnPauseTask", new ReaderCompletionTask(bookReaderPresenter));
                    bookReaderPresenter.syncLastPosition();
                }
                BaseTtsPresenter readerView = bookReaderPresenter.getTtsPresenter();
                TtsCallback callback = readerView.ttsPlayer;
                // The cast throws ClassCastException if this callback is any other TtsCallback
                // implementation.
                if (callback != null && !readerView.active) {
                    AudioPlayerView.class.cast(callback).stopAndRelease();
                }
            }
            // Runs for any non-null presenter, even an uninitialized one.
            bookReaderPresenter.readerHost.onPause();
        }
    }

    public ActivityPauseTask(final ReaderActivity activity) {
        this.activity = activity;
    }
}
