package app.reader.callbacks;

import android.util.Log;
import android.widget.MediaController;

import java.io.File;

/**
 * Task that sets up the video view and starts playback.
 * Runs on main thread after video file is extracted.
 */
public final class VideoViewSetup implements Runnable {

    public final EmbeddedVideoPlayer player;
    public final File videoFile;

    public VideoViewSetup(EmbeddedVideoPlayer player, File videoFile) {
        this.player = player;
        this.videoFile = videoFile;
    }

    @Override
    public final void run() {
        EmbeddedVideoPlayer player = this.player;
        File videoFile = this.videoFile;

        player.playing = true;
        player.videoView.setVideoPath(videoFile.getAbsolutePath());
        // Each run builds a new controller, which replaces any earlier one held by the player.
        player.mediaController = new MediaController(player.activity);
        player.mediaController.setAnchorView(player.videoView);
        player.mediaController.setMediaPlayer(player.videoView);
        player.videoView.setMediaController(player.mediaController);
        Log.i("EmbeddedVideoPlayer", "#### videoView size : " + player.videoView.getHeight() + ", " + player.videoView.getWidth());
        // The controller is attached before start, so playback controls are in place once playing
        // begins.
        player.videoView.start();
        player.videoView.requestFocus();
        player.readerView.switchToBitmap(true);
    }
}
