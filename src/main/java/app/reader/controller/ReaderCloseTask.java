package app.reader.controller;

import app.reader.presenter.audio.AudioPlayerPresenter;
import app.reader.tts.AudioPlayerView;

public final class ReaderCloseTask implements Runnable {
    public final AudioPlayerView target;

    public ReaderCloseTask(AudioPlayerView audioPlayerView) {
        this.target = audioPlayerView;
    }

    public final void run() {
        ((AudioPlayerPresenter) this.target).showPlayerAndPlay(false);
    }
}
