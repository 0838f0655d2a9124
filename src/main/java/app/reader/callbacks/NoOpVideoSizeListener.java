/*
 * Ignores MediaPlayer video size changes; one shared instance serves every place that needs such a
 * listener.
 */
package app.reader.callbacks;

import android.media.MediaPlayer;

/**
 * No-op video size listener.
 */
public final class NoOpVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    /** Singleton instance. */
    public static final NoOpVideoSizeListener instance = new NoOpVideoSizeListener();

    /**
     * Width and height are discarded, so sizing is left unchanged.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
