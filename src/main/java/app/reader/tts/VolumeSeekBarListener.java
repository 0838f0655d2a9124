/*
 * Sets the media stream volume directly from a seek bar's position.
 */
package app.reader.tts;

import android.media.AudioManager;
import android.widget.SeekBar;

public class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  public final AudioManager audioManager;

  public VolumeSeekBarListener(AudioManager audioManager) {
    this.audioManager = audioManager;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Progress is used unchanged as the volume index whether or not the user moved it; flags 0
    // shows no volume panel.
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {}

  @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
