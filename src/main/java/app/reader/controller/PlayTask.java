/*
 * Runs after a segment ends outside an active session with a result. If a search is pending, a
 * HIGHLIGHT_ID key queues a SearchHighlightTask with the stored result, any other key resumes
 * speakCurrent, and the flag is then cleared. Otherwise the session fields are reset to PLAY, the
 * player is released and the host is told the state changed.
 */
package app.reader.controller;

import app.reader.tts.AudioPlayerView;

import com.ixrovel.android.reader.presenters.model.TtsAction;
import org.apache.commons.lang3.StringUtils;

public final class PlayTask implements Runnable {
    public final BaseTtsPresenter owner;
    public final String key;

    public PlayTask(BaseTtsPresenter owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void run() {
        if (this.owner.searchPending) {
            // StringUtils.equals accepts a null key, which simply counts as not matching.
            if (StringUtils.equals("HIGHLIGHT_ID", this.key)) {
                this.owner.view.enqueue(
                        new SearchHighlightTask(this.owner, this.owner.playState.result));
            } else {
                this.owner.speakCurrent();
            }
            this.owner.searchPending = false;
            return;
        }
        this.owner.playState.text = null;
        this.owner.playState.result = null;
        this.owner.playState.action = TtsAction.PLAY;
        ((AudioPlayerView) this.owner.ttsPlayer).stopAndRelease();
        this.owner.reader.readerHost.onReaderStateChanged();
    }
}
