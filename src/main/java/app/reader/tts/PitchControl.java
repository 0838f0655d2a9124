/*
 * Pitch slider of the TTS player. It keeps SeekBarControl's step buttons and adds a listener that
 * passes slider moves to the speech manager as pitch.
 */
package app.reader.tts;

import android.content.Context;
import android.view.View;

import app.ui.speech.TextToSpeechManager;
import com.ixrovel.android.reader.views.audio.SeekBarType;

public class PitchControl extends SeekBarControl {
  public final TextToSpeechManager synthesizer;

  public PitchControl(Context context, View view, TextToSpeechManager textToSpeechManager) {
    super(context, view, SeekBarType.PITCH);
    synthesizer = textToSpeechManager;
  }

  @Override
  public void attachClickListeners() {
    // The super call installs the click listeners for the step buttons; only the slider's own
    // listener is added here.
    super.attachClickListeners();
    seekBar.setOnSeekBarChangeListener(new PitchSeekListener(synthesizer));
  }
}
