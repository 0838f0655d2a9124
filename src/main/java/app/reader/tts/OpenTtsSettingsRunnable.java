/*
 * Opens the system text-to-speech settings screen with an intent built from the settings action
 * string.
 */
package app.reader.tts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import logging.core.AppLogger;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class OpenTtsSettingsRunnable implements Runnable {

  public final TtsLanguageManager owner;

  @Override
  public final void run() {
    Context context = owner.context;
    Intent intent = new Intent();
    intent.setAction("com.android.settings.TTS_SETTINGS");
    // NEW_TASK lets startActivity work even when the owner's context is not an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      AppLogger.INSTANCE.logException(e);
      Toast.makeText(context, R.string.tts_failed_to_open_settings, Toast.LENGTH_LONG).show();
    }
  }

  public OpenTtsSettingsRunnable(TtsLanguageManager owner) {
    this.owner = owner;
  }
}
