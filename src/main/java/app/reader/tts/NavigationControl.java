/*
 * Navigation strip of the TTS player. Taps on its image buttons arrive in onClick, which maps the
 * view id to a TtsAction for the presenter, or hides the player for the exit button.
 */
package app.reader.tts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.reader.controller.BaseTtsPresenter;
import com.ixrovel.android.reader.presenters.model.TtsAction;
import com.ixrovel.android.reader.views.audio.SeekBarType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class NavigationControl extends ControlBar {
  public final BaseTtsPresenter controller;
  public final TtsCallback audioControl;

  public NavigationControl(Context context, View view, BaseTtsPresenter presenter, TtsCallback ttsCallback) {
    super(context, view, SeekBarType.NAVIGATION);
    controller = presenter;
    audioControl = ttsCallback;
  }

  @Override
  public void onClick(View view) {
    // Ids not listed below are ignored.
    if (view.getId() == R.id.play) {
      // The play button toggles. While speech is running, it shows the play icon and sends PAUSE;
      // otherwise it shows the pause icon and sends REPLAY. The icon therefore shows what the next
      // tap will do, and audioControl must be an AudioPlayerView for the cast.
      if (((AudioPlayerView) audioControl).isSpeaking()) {
        ((ImageView) view).setImageResource(R.drawable.toolbar_audio_play);
        controller.handleAction(TtsAction.PAUSE);
      } else {
        ((ImageView) view).setImageResource(R.drawable.toolbar_audio_pause);
        controller.handleAction(TtsAction.REPLAY);
      }
    } else if (view.getId() == R.id.fast_rewind) {
      controller.handleAction(TtsAction.FAST_REWIND);
    } else if (view.getId() == R.id.fast_forward) {
      controller.handleAction(TtsAction.FAST_FORWARD);
    } else if (view.getId() == R.id.skip_previous) {
      controller.handleAction(TtsAction.SKIP_PREVIOUS);
    } else if (view.getId() == R.id.skip_next) {
      controller.handleAction(TtsAction.SKIP_NEXT);
    } else if (view.getId() == R.id.tts_exit) {
      ((AudioPlayerView) audioControl).hidePlayer();
    }
  }
}
