package app.reader.callbacks;

import android.media.MediaPlayer;

import app.ui.ViewUtils;

/**
 * Listener for video completion.
 * Cleans up the video player UI when playback finishes.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final EmbeddedVideoPlayer host;

    public VideoCompletionListener(EmbeddedVideoPlayer player) {
        this.host = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        EmbeddedVideoPlayer player = host;
        player.readerView.switchToBitmap(false);
        ViewUtils.setGone(player.controlsView);
        player.playing = false;
    }
}
