/*
 * Speaks a search result. It clears searchPending, stops any ongoing speech and releases the
 * player. Then, if a player exists and canPlay is set, it runs ConsumePlayTask, marks playState as
 * a HIGHLIGHT_ID session holding this result, and starts speaking it.
 */
package app.reader.controller;

import app.reader.tts.AudioPlayerView;
import app.ui.speech.TextToSpeechManager;

import com.hw.cookie.ebookreader.model.SearchResult;

public final class SearchHighlightTask implements Runnable {
    public final BaseTtsPresenter owner;
    public final SearchResult result;

    public SearchHighlightTask(BaseTtsPresenter owner, SearchResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.searchPending = false;
        if (this.owner.ttsPlayer != null) {
            TextToSpeechManager.instance.stop();
            ((AudioPlayerView) this.owner.ttsPlayer).stopAndRelease();
        }
        if (this.owner.ttsPlayer != null
                && this.owner.canPlay) {
            this.owner.reader.runTask("ConsumePlayTask",
                    new ConsumePlayTask(this.owner));
            // active stays false, so onSegmentReached routes the end of this segment to a
            // PlayTask.
            this.owner.active = false;
            this.owner.playState.text = "HIGHLIGHT_ID";
            this.owner.playState.result = this.result;

            ((AudioPlayerView) this.owner.ttsPlayer).speakSearchResult(this.owner.playState);
        }
    }
}
