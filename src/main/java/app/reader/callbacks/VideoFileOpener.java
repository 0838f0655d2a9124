package app.reader.callbacks;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * Task that extracts a video to a temporary file and starts playback on the main thread.
 */
public final class VideoFileOpener implements Supplier {

    public final EmbeddedVideoPlayer player;
    public final String url;

    public VideoFileOpener(EmbeddedVideoPlayer player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public final Object get() {
        EmbeddedVideoPlayer player = this.player;
        String url = this.url;

        Log.i("EmbeddedVideoPlayer", "#### Opening video, url = " + url);

        try {
            File tmpFile = player.extractVideoFile(url);
            Log.i("EmbeddedVideoPlayer", "#### Opening video, tmpFile.getAbsolutePath() = " + tmpFile.getAbsolutePath());
            // Setup touches the views, so it is handed to the handler instead of running here.
            player.handler.post(new VideoViewSetup(player, tmpFile));
        } catch (IOException ioe) {
            Log.e("EmbeddedVideoPlayer", ioe.getMessage(), ioe);
        }
        return Observable.just(Boolean.TRUE);
    }
}
