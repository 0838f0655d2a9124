/*
 * Shows a volume seek bar for the music stream and pauses speech playback when audio focus is
 * lost. attachClickListeners gets the AudioManager and hides the bar when none is available;
 * otherwise it sizes the bar to the stream's range and current level. The focus listener is
 * created in the constructor.
 */
package app.reader.tts;

import app.reader.controller.BaseTtsPresenter;
import app.ui.ViewUtils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

import com.ixrovel.android.reader.presenters.model.TtsAction;
import com.ixrovel.android.reader.views.audio.SeekBarType;

public class VolumeController extends SeekBarControl {

  public VolumeObserver volumeObserver;
  public AudioManager audioManager;
  public boolean focusLost;

  public final BaseTtsPresenter controller;

  public final AudioManager.OnAudioFocusChangeListener focusListener;

  public VolumeController(Context context, View view, final BaseTtsPresenter controller) {
    super(context, view, SeekBarType.VOLUME);
    this.controller = controller;
    focusListener = new AudioFocusListener();
  }

  @Override
  public void attachClickListeners() {
    super.attachClickListeners();
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    volumeObserver = new VolumeObserver(new Handler(), this);

    // Without an AudioManager the bar is hidden and its range setup is skipped.
    ViewUtils.setVisibleOrGone(controlBar, audioManager != null);
    if (audioManager != null) {
      int currentVolume;
      int maxVolume;
      currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

      // The maximum is set before the progress so the level is not clamped to an older, smaller
      // maximum; for example, max 15 and current 7 places the thumb at 7 of 15.
      seekBar.setMax(maxVolume);
      seekBar.setProgress(currentVolume);
      seekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(audioManager));
    }
  }

  public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusChange) {
      // Temporary and permanent loss both pause, and other focus changes do nothing.
      if ((focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) || (focusChange == AudioManager.AUDIOFOCUS_LOSS)) {
        controller.handleAction(TtsAction.PAUSE);
      }
    }
  }
}
