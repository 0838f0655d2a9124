/*
 * When run, calls showPlayerAndPlay(false) on the audio player view, so the call can be posted to
 * another thread.
 */
package app.reader.controller;

import app.reader.tts.AudioPlayerView;

public final class ReaderCloseTask implements Runnable {
    public final AudioPlayerView target;

    public ReaderCloseTask(AudioPlayerView audioPlayerView) {
        this.target = audioPlayerView;
    }

    public final void run() {
        this.target.showPlayerAndPlay(false);
    }
}
