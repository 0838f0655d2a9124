/*
 * Ignores MediaPlayer seek-complete events; one shared instance serves every caller.
 */
package app.reader.callbacks;

import android.media.MediaPlayer;

/**
 * No-op seek listener.
 */
public final class NoOpSeekListener implements MediaPlayer.OnSeekCompleteListener {

    /** Singleton instance. */
    public static final NoOpSeekListener instance = new NoOpSeekListener();

    /**
     * Does nothing with the player it receives.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }
}
