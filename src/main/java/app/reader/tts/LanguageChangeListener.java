/*
 * Handles a locale picked in the language spinner. If the TTS manager has any available locales,
 * it applies the locale to the manager. It then posts a task through the manager's presenter that
 * saves the book infos.
 */
package app.reader.tts;

import app.reader.controller.BaseTtsPresenter;
import app.reader.controller.BookInfosSaveTask;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.util.LanguageSpinnerManager;

import java.util.Locale;

public final class LanguageChangeListener implements LanguageSpinnerManager.LocaleSelectionListener {

  public final TtsLanguageManager owner;

  @Override
  public final void onLocaleSelected(BookInfos bookInfos, Locale locale) {
    TtsLanguageManager manager = owner;
    // With an empty locale list the language is left unchanged, but the save task below is still
    // posted.
    if (manager.availableLocales.size() > 0) {
      manager.setLanguage(locale);
    }
    BaseTtsPresenter controller = manager.controller;
    // The string is the name the reader posts the task under.
    controller.reader.postTask("OnBookInfosLanguageChangedTask", new BookInfosSaveTask(controller));
  }

  public LanguageChangeListener(TtsLanguageManager owner) {
    this.owner = owner;
  }
}
