/*
 * Ignores MediaPlayer buffering updates; one shared instance serves every place that needs such a
 * listener.
 */
package app.reader.callbacks;

import android.media.MediaPlayer;

/**
 * No-op buffering listener.
 */
public final class NoOpBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    /** Singleton instance. */
    public static final NoOpBufferingListener instance = new NoOpBufferingListener();

    /**
     * Discards both the player and the percent value.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
}
