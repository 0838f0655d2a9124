/*
 * Converts a slider position into a speech pitch and applies it to the manager's TextToSpeech
 * engine.
 */
package app.reader.tts;

import android.speech.tts.TextToSpeech;
import android.widget.SeekBar;

import app.eula.MathUtils;
import app.ui.speech.TextToSpeechManager;

public class PitchSeekListener implements SeekBar.OnSeekBarChangeListener {
  public final TextToSpeechManager synthesizer;

  public PitchSeekListener(TextToSpeechManager textToSpeechManager) {
    this.synthesizer = textToSpeechManager;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    TextToSpeechManager manager = this.synthesizer;
    // Progress counts tenths of pitch, kept between 0.4 and 2.0. For example, 15 gives 1.5, 3
    // gives 0.3 raised to 0.4, and 25 gives 2.5 cut to 2.0.
    float pitch = MathUtils.clamp(progress / 10.0f, 0.4f, 2.0f);
    TextToSpeech tts = manager.textToSpeech;
    // With no engine, both the engine pitch and the stored pitch stay unchanged; user moves and
    // code-driven moves are treated alike.
    if (tts != null) {
      tts.setPitch(pitch);
      manager.pitch = pitch;
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
