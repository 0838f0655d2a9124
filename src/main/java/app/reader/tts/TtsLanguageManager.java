/*
 * Chooses the language that the shared TextToSpeechManager speaks for a book and keeps a language
 * spinner in step with it. The current locale starts from the book's metadata and is pushed to the
 * engine by setLocaleIfAvailable, which the constructor, setLanguage and the utterance listener's
 * initTts all call; an actual change of locale stops speech and asks the presenter to replay.
 * availableLocales starts empty, and both the paused-presenter check and the spinner read whatever
 * it holds. When the engine is ready but the locale is refused, setLanguage shows a no-language
 * error dialog.
 */
package app.reader.tts;

import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.reader.controller.BaseTtsPresenter;
import app.theme2.Validator;
import app.reader.dialogs.ClickRunnableListener;
import app.ui.speech.TextToSpeechManager;

import android.content.Context;
import android.util.Log;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoLifecycleActivity;
import com.ixrovel.android.library.model.TTSErrorType;
import com.ixrovel.android.library.util.LanguageSpinnerManager;
import com.ixrovel.android.reader.presenters.model.TtsAction;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class TtsLanguageManager {
  /**
   * ISO2 maps a two-letter code to the locale written back into book metadata, ISO3 to the
   * three-letter locale looked for in availableLocales; only fr and en are mapped.
   */
  public static final Map<String, Locale> ISO2_LOCALES = new HashMap<>();
  public static final Map<String, Locale> ISO3_LOCALES = new HashMap<>();
  static {
    ISO2_LOCALES.put("fr", Locale.FRANCE);
    ISO2_LOCALES.put("en", Locale.US);
    ISO3_LOCALES.put("fr", new Locale("fra", "FRA"));
    ISO3_LOCALES.put("en", new Locale("eng", "USA"));
  }
  public final BaseTtsPresenter controller;
  public final BookInfos bookInfos;
  public final Context context;
  public List<Locale> availableLocales;
  public boolean spinnerInitialized;
  public Spinner languageSpinner;
  public Locale currentLocale;


  public TtsLanguageManager(TextToSpeechManager ttsManager, final BaseTtsPresenter controller, BookInfos bookInfos, Context context) {
    this.controller = controller;
    this.bookInfos = bookInfos;
    this.context = context;
    this.availableLocales = new ArrayList<>();
    currentLocale = MathUtils.DialogHelper.getBookLocale(bookInfos);
    // Passing null as the old locale makes any non-null book locale count as a change, so a ready
    // engine is stopped and switched to it at once.
    setLocaleIfAvailable(null);
  }

  /**
   * set the locale only if the language is already available
   *
   * @param oldLocale the old locale
   * @return true if the local was set else false
   */
  public boolean setLocaleIfAvailable(Locale oldLocale) {
    TextToSpeechManager ttsManager = TextToSpeechManager.instance;

    boolean localeSet;

    Locale localeToSet = currentLocale;

    // A paused presenter accepts the locale only when some available locale has the same ISO3
    // language, compared ignoring case; a playing one accepts it outright. Example: current fr_FR
    // with available [fra_FRA] matches on fra. A missing controller, an unready engine or a null
    // locale refuses it.
    if (controller != null && ttsManager.isReady() && localeToSet != null) {
      if (controller.paused) {
        localeSet = false;
        for (Locale locale : availableLocales) {
          try {
            if (localeToSet.getISO3Language().equalsIgnoreCase(locale.getISO3Language())) {
              localeSet = true;
              break;
            }
          } catch (Exception e) {
            // getISO3Language throws when no three-letter code exists; that entry is logged and
            // skipped.
            Log.e("TtsLanguageManager", "" + e.getMessage(), e);
          }
        }
      } else {
        localeSet = true;
      }
    } else {
      localeSet = false;
    }
    if (localeSet) {
      controller.active = false;

      // ObjectUtils.equals is null-safe; only a real change flags a replay, stops speech and hands
      // the new locale to the engine, so reapplying the same locale leaves playback alone.
      if (!ObjectUtils.equals(currentLocale, oldLocale)) {
        if (controller != null) {
          controller.replayRequested = true;
          controller.playState.action = TtsAction.REPLAY;
        }
        ttsManager.stop();
        ttsManager.locale = currentLocale;
      }
    }
    return localeSet;
  }

  public void refreshLanguageSpinner(final boolean reset) {
    // Runs on the first call, then only when reset is true.
    if (reset || !spinnerInitialized) {
      final String bookLanguage = controller.reader.bookInfos.getLanguageCode();
      // Rewrites a two-letter book language to the full locale string when its three-letter locale
      // is offered, e.g. fr becomes fr_FR; Locale equality needs language and country to match, so
      // fra without FRA does not count.
      if (StringUtils.length(bookLanguage) == 2) {
        if (ISO3_LOCALES.containsKey(bookLanguage)) {
          Locale locale = ISO3_LOCALES.get(bookLanguage);
          if (availableLocales.contains(locale)) {
            controller.reader.bookInfos.setMetadataValue(TypeMetadata.LANGUAGE, ISO2_LOCALES.get(bookLanguage).toString());
          }
        }
      }

      LanguageSpinnerManager.setupLanguageSpinner(this.languageSpinner, controller.reader.bookInfos,
          new LanguageChangeListener(this),
          new TtsLanguageManager.LocaleValidator(),
          LanguageSpinnerManager.Type.LOCALE, availableLocales.toArray(new Locale[]{}));
      spinnerInitialized = true;
    }
  }

  public void setLanguage(final Locale locale) {
    Locale oldLocale = currentLocale;
    currentLocale = locale;

    TextToSpeechManager ttsManager = TextToSpeechManager.instance;

    boolean isTtsReady = ttsManager.isReady();
    // If the engine is not ready the new locale is only stored, and a later setLocaleIfAvailable
    // call, such as the one in initTts, applies it.
    if (isTtsReady) {
      if (!setLocaleIfAvailable(oldLocale)) {
        final TTSErrorType ttsErrorType = TTSErrorType.TTS_NO_LANGUAGE;
        // The error type is fixed, so the settings runnable, and with it the Yes button, exists
        // exactly when TTS_NO_LANGUAGE reports isAction.
        OpenTtsSettingsRunnable runnable = (ttsErrorType.isAction() &&
            (ttsErrorType == TTSErrorType.TTS_NO_LANGUAGE || ttsErrorType == TTSErrorType.TTS_NOT_DETECTED)) ? new OpenTtsSettingsRunnable(this) : null;
        final DialogHost mnoDialogManagerAware = controller.getRenderer();
        int ttsErrorMessageId = ttsErrorType.getMessageId();
        // The renderer is cast to MnoLifecycleActivity to get a Context for the builder, so it
        // must be one.
        final AlertDialog.Builder dialogBuilder = MathUtils.DialogHelper.newDialogBuilder(((MnoLifecycleActivity) mnoDialogManagerAware).getContext())
            .setTitle(R.string.tts_not_available)
            .setMessage(ttsErrorMessageId);
        dialogBuilder.setNeutralButton(R.string.close_label, null);
        if (runnable != null){
          dialogBuilder.setPositiveButton(R.string.yes,
              new ClickRunnableListener(runnable));
        }
        MathUtils.DialogHelper.showDialog(mnoDialogManagerAware, dialogBuilder);
      }
    }
  }

  /**
   * Accepts every value passed to it.
   */
  public class LocaleValidator implements Validator {
    @Override
    public boolean isValid(final Object object) {
      Locale locale = (Locale) object;
      return true;
    }
  }
}
