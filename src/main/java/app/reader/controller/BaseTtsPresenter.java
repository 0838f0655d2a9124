/*
 * Base for text-to-speech presenters. It records the requested TtsAction in a shared SearchState
 * and starts or stops speech through ttsPlayer cast to AudioPlayerView. When a spoken segment
 * ends, it schedules the next step on the reader's handler, and subclasses supply speakCurrent,
 * which those delayed callbacks invoke. The playState fields text, result and action form one
 * playback session: stopPlayback and PlayTask reset them together, and SearchHighlightTask fills
 * them before speaking a search result.
 */
package app.reader.controller;

import app.reader.selection.SearchState;
import app.reader.panels.ReaderActivityInterface;
import app.reader.tts.AudioPlayerView;
import app.reader.tts.TtsCallback;
import app.ui.speech.TextToSpeechManager;

import com.hw.cookie.document.model.Permissions;
import com.ixrovel.android.reader.presenters.model.TtsAction;

public abstract class BaseTtsPresenter extends ReaderComponent {
    /**
     * Cast to AudioPlayerView wherever it is used, so when non-null it must be of that type.
     */
    public TtsCallback ttsPlayer;

    /**
     * PlayTask consumes this flag once and resets it, and SearchHighlightTask also clears it.
     */
    public boolean searchPending;

    /** The reading restarts from the current sentence (after a change of language). */
    public boolean replayRequested;

    public boolean paused;

    /**
     * onSegmentReached schedules follow-up steps only while this is true and playState.result is
     * non-null.
     */
    public boolean active;

    /**
     * True if the book grants the PLAY permission
     */
    public boolean canPlay;

    public ReaderActivityInterface view;

    /**
     * Shared with SearchHighlightTask and PlayTask, which read and reset its fields.
     */
    public final SearchState playState;

    public abstract void speakCurrent();

    public BaseTtsPresenter(ReaderActivityInterface view, AbstractBookPresenter abstractBookPresenter) {
        super(abstractBookPresenter);
        this.playState = new SearchState();
        this.view = view;
    }

    /**
     * Every listed ordinal except 1 acts as a toggle: ongoing speech is stopped through the
     * singleton manager, otherwise speakCurrent starts it. Ordinal 1 releases the player. Any
     * other ordinal only records the action.
     */
    public void handleAction(TtsAction ttsAction) {
        this.playState.action = ttsAction;
        switch (ttsAction.ordinal()) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (((AudioPlayerView) this.ttsPlayer).isSpeaking()) {
                    TextToSpeechManager.instance.stop();
                    return;
                } else {
                    speakCurrent();
                    return;
                }
            case 1:
                ((AudioPlayerView) this.ttsPlayer).stopAndRelease();
                return;
            default:
                return;
        }
    }

    /**
     * Same body as postAdvance: schedules speakCurrent on the reader handler after j milliseconds.
     * A subclass may override either one.
     */
    public void postRewind(long j) {
        reader.handler.postDelayed(this::speakCurrent, j);
    }

    public void postAdvance(long j) {
        reader.handler.postDelayed(this::speakCurrent, j);
    }

    /**
     * Called when a segment finishes. In an active session with a result, only a segment whose
     * text equals playState.text triggers a follow-up, chosen by the recorded action's ordinal.
     * The delay is 90 ms while the reader animates and 0 otherwise. Without such a session, a
     * PlayTask is posted, which either resumes a pending search or resets playback.
     */
    public void onSegmentReached(String str) {
        new StringBuilder("MRA-781 >>> TtsAction: ").append(this.playState.action).toString();
        if (active && this.playState.result != null) {
            // str must be non-null here; a segment with mismatching text is ignored.
            if (str.equals(this.playState.text)) {
                long j = 90;
                if (!reader.isAnimated()) {
                    j = 0;
                }
                switch (this.playState.action.ordinal()) {
                    case 0:
                        reader.handler.postDelayed(this::speakCurrent, j);
                        return;
                    case 1:
                        // Ordinal 1 closes through a ReaderCloseTask posted on the handler instead
                        // of speaking again.
                        reader.handler.post(new ReaderCloseTask((AudioPlayerView) this.ttsPlayer));
                        return;
                    case 2:
                        reader.handler.postDelayed(this::speakCurrent, j);
                        return;
                    case 3:
                        postAdvance(j);
                        return;
                    case 4:
                        postRewind(j);
                        return;
                    case 5:
                        // The page turn is requested first, and then speakCurrent is queued with
                        // the same delay.
                        getReaderController().gotoPreviousPage();
                        reader.handler.postDelayed(this::speakCurrent, j);
                        return;
                    case 6:
                        getReaderController().gotoNextPage();
                        reader.handler.postDelayed(this::speakCurrent, j);
                        return;
                    default:
                        return;
                }
            }
            return;
        } else if (this.ttsPlayer != null) {
            reader.handler.post(new PlayTask(this, str));
        }
    }

    /**
     * Resets the session the same way PlayTask does. It also clears the speech highlight, marks
     * the session inactive and hides the player.
     */
    public void stopPlayback() {
        getReaderController().clearSpeechHighlight();
        this.playState.text = null;
        this.playState.result = null;
        this.playState.action = TtsAction.PLAY;
        this.active = false;
        ((AudioPlayerView) this.ttsPlayer).stopAndRelease();
        view.hideTtsPlayer();
        reader.readerHost.onReaderStateChanged();
    }

    public void onStart() {
    }

    /**
     * canPlay gates SearchHighlightTask, which speaks only when this is true.
     */
    public void checkPermissions() {
        this.canPlay = getBookReader().hasPermission(Permissions.Type.PLAY);
    }

    /**
     * Does nothing without a player; otherwise passes the flag to showPlayerAndPlay.
     */
    public void setPlayerMuted(boolean z) {
        if (this.ttsPlayer != null) {
            ((AudioPlayerView) this.ttsPlayer).showPlayerAndPlay(z);
        }
    }
}
