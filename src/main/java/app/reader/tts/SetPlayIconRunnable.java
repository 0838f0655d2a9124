/*
 * Resets the audio player's play button to show the play icon.
 */
package app.reader.tts;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class SetPlayIconRunnable implements Runnable {

  public final AudioPlayerView holder;

  @Override
  public final void run() {
    holder.playIcon.setImageResource(R.drawable.toolbar_audio_play);
  }

  public SetPlayIconRunnable(AudioPlayerView holder) {
    this.holder = holder;
  }
}
