/*
 * Forwards text-to-speech progress to the presenter: completion, both error callbacks and stops
 * all report the utterance id through onSegmentReached, so the presenter gets the same signal
 * whether an utterance finished, failed or was interrupted.
 */
package app.reader.tts;

import app.reader.controller.BaseTtsPresenter;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

public class TtsUtteranceListener extends UtteranceProgressListener {
  public final TtsLanguageManager manager;
  public final BaseTtsPresenter controller;

  public TtsUtteranceListener(TtsLanguageManager manager, final BaseTtsPresenter controller) {
    this.manager = manager;
    this.controller = controller;
  }

  /**
   * Applies the manager's locale before checking status, and registers this listener only when
   * engine initialisation succeeded.
   */
  public void initTts(TextToSpeech tts, int status) {
    Log.i("TextToSpeechListener", "onTextToSpeechInit: "+ manager.currentLocale);
    manager.setLocaleIfAvailable(null);
    if (status == TextToSpeech.SUCCESS) {
      tts.setOnUtteranceProgressListener(this);
    }
  }

  @Override
  public void onDone(String uuid) {
    if (controller != null) {
      controller.onSegmentReached(uuid);
    }
  }

  @Override
  public void onError(String s) {
    if (controller != null) {
      controller.onSegmentReached(s);
    }
  }

  /**
   * Start events are ignored; only the end of an utterance is reported.
   */
  @Override
  public void onStart(String s) {

  }

  @Override
  public void onStop(String s, boolean interrupted) {
    if (controller != null) {
      controller.onSegmentReached(s);
    }
  }

  @Override
  public void onError(String s, int errorCode) {
    if (controller != null) {
      controller.onSegmentReached(s);
    }
  }
}
