/*
 * Sets the presenter's languageChanged flag whenever a locale is picked. The chosen book and
 * locale are ignored, so the flag only records that a change happened.
 */
package app.annotation.ui;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.util.LanguageSpinnerManager;

import java.util.Locale;

public final class LanguageChangeListener implements LanguageSpinnerManager.LocaleSelectionListener {
  public final BookInfosPresenter presenter;

  public LanguageChangeListener(BookInfosPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onLocaleSelected(BookInfos bookInfos, Locale locale) {
    presenter.languageChanged = true;
  }

}
