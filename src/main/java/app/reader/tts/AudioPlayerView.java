/*
 * Runs the text-to-speech player panel: showing and hiding it, holding a wake lock, and switching
 * the play/pause icon. It also registers the volume observer while visible and takes audio focus
 * around speech. The controller fields audioControl, presenter, audioFocus, readerControl,
 * controlsContainer and playIcon are not set by the constructor. They must be assigned before the
 * show, hide, speak or stop methods run. The audioFocus flag focusLost is set when
 * speakSearchResult requests focus and cleared when stopAndRelease abandons it, so one focus
 * request pairs with one release.
 */
package app.reader.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.reader.controller.BaseTtsPresenter;
import app.reader.panels.ReaderActivityInterface;
import app.reader.selection.SearchState;
import util.text.TextUtils2;
import app.ui.ViewUtils;
import app.ui.speech.TextToSpeechManager;
import app.util.StringBuilders;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hw.cookie.ebookreader.model.SearchResult;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class AudioPlayerView implements TtsCallback {
  public TtsLanguageManager audioControl;
  public BaseTtsPresenter presenter;
  public VolumeController audioFocus;
  public final Context context;
  public final Handler handler;
  public ReaderActivityInterface readerControl;
  public ViewGroup controlsContainer;
  public ImageView playIcon;
  public View view;
  public PowerManager.WakeLock wakeLock;


  public AudioPlayerView(Context context, View view) {
    this.view = view;
    this.context = context;
    // The Handler binds to the constructing thread's Looper, so the icon reset posted by
    // stopAndRelease runs on that thread.
    handler = new Handler();
  }

  /**
   * Creates the wake lock at most once. "power" is the PowerManager service and level 1 is
   * PARTIAL_WAKE_LOCK, which keeps the CPU running with the screen allowed off.
   */
  public final void acquireWakeLock() {
    if (this.wakeLock != null) {
      return;
    }
    PowerManager powerManager = (PowerManager) this.context.getSystemService("power");
    if (powerManager == null) {
      return;
    }
    this.wakeLock = powerManager.newWakeLock(1, "AudioPlayerView");
    this.wakeLock.setReferenceCounted(true);
    try {
      this.wakeLock.acquire();
    } catch (SecurityException e) {
      Log.e("AudioPlayerView", "No permission to use wake lock", e);
      // Clearing the field after a refused acquire lets a later call try again instead of holding
      // an unacquired lock.
      this.wakeLock = null;
    }
  }

  public void hidePlayer() {
    ViewUtils.setGone(this.view);
    this.presenter.stopPlayback();
    VolumeController volumeController = this.audioFocus;
    VolumeObserver volumeObserver = volumeController.volumeObserver;
    if (volumeObserver != null) {
      // Unregistering mirrors the registration in showPlayer and showPlayerAndPlay, so volume
      // changes stop being observed once the player is hidden.
      volumeController.context.getContentResolver().unregisterContentObserver(volumeObserver);
    }
    this.readerControl.showSlidingDrawer();
    this.readerControl.setDrawerMargin(0);
  }

  public boolean isSpeaking() {
    TextToSpeechManager manager = TextToSpeechManager.instance;
    if (manager.isReady()) {
      TextToSpeech tts = manager.textToSpeech;
      // Returns false when the manager is not ready or has no engine, rather than failing.
      return tts != null && tts.isSpeaking();
    }
    return false;
  }

  public void showPlayer() {
    this.audioControl.refreshLanguageSpinner(false);
    ViewUtils.setVisible(this.view);
    acquireWakeLock();
    VolumeController volumeController = this.audioFocus;
    VolumeObserver volumeObserver = volumeController.volumeObserver;
    if (volumeObserver != null) {
      volumeController.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }
  }


  public void showPlayerAndPlay(boolean expand) {
    this.audioControl.refreshLanguageSpinner(true);
    if (expand) {
      // State 3 is BottomSheetBehavior.STATE_EXPANDED. A CollapseSheetRunnable is posted 250 ms
      // after the panel becomes visible.
      BottomSheetBehavior.from(this.controlsContainer).setState(3);
    }
    ViewUtils.setVisible(this.view);
    if (expand) {
      new Handler().postDelayed(new CollapseSheetRunnable(this), 250);
    }
    this.playIcon.setImageResource(R.drawable.toolbar_audio_play);
    acquireWakeLock();
    ReaderActivityInterface control = this.readerControl;
    control.lockTouch();
    VolumeController volumeController = this.audioFocus;
    VolumeObserver volumeObserver = volumeController.volumeObserver;
    if (volumeObserver != null) {
      volumeController.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }
  }

  public void speakSearchResult(SearchState searchState) {
    TextToSpeechManager manager = TextToSpeechManager.instance;
    if (!manager.isReady()) {
      return;
    }
    SearchResult searchResult = searchState.result;
    String text = "";
    if (searchResult != null && TextUtils2.hasText(searchResult.text)) {
      SearchResult currentResult = searchState.result;
      // Simple text is spoken as is. Otherwise each CR or LF becomes a space and U+FFFE characters
      // are removed, so "one\ntwo" is spoken as "one two".
      text = TextUtils2.isSimpleText(currentResult.text)
          ? currentResult.text
          : currentResult.text.replaceAll("\\r|\\n", " ").replace("\ufffe", "");
    }
    if (TextUtils2.hasText(text)) {
      VolumeController volumeController = this.audioFocus;
      AudioManager audioManager = volumeController.audioManager;
      // Focus is requested only when the flag is clear. Stream 3 is STREAM_MUSIC and 1 is
      // AUDIOFOCUS_GAIN, and the flag is then set whatever the result.
      if (audioManager != null && !volumeController.focusLost) {
        int focusResult = audioManager.requestAudioFocus(volumeController.focusListener, 3, 1);
        volumeController.focusLost = true;
        // A result of 0 means the request failed; the control bar's visibility is then refreshed.
        if (focusResult == 0) {
          ViewUtils.setVisibleOrGone(volumeController.controlBar, volumeController.audioManager != null);
        }
      }
      // The pause icon is shown before speaking; if speak throws, it is switched back to play.
      this.playIcon.setImageResource(R.drawable.toolbar_audio_pause);
      try {
        manager.speak(text, searchState.text, audioControl.currentLocale);
      } catch (Exception e) {
        String tag = "AudioPlayerView";
        StringBuilders.logError(e, StringBuilders.message("speak failed: "), tag, e);
        this.playIcon.setImageResource(R.drawable.toolbar_audio_play);
      }
    }
  }


  public void stopAndRelease() {
    TextToSpeechManager.instance.stop();
    VolumeController volumeController = this.audioFocus;
    AudioManager audioManager = volumeController.audioManager;
    // Focus is abandoned only if a request was recorded, and the flag is reset so the next speak
    // requests it again.
    if (audioManager != null && volumeController.focusLost) {
      audioManager.abandonAudioFocus(volumeController.focusListener);
      volumeController.focusLost = false;
    }
    this.handler.post(new SetPlayIconRunnable(this));
  }
}
