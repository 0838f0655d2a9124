package app.reader.controller;

import com.ixrovel.utils.ThemeBuilder;

/** Applies a theme to the engine on the reader thread, with a progress dialog; redraws the pages if it applied. */
public final class ApplyCssTask implements Runnable {
    public final ThemePresenter owner;
    public final ThemeBuilder themeBuilder;

    public ApplyCssTask(ThemePresenter owner, ThemeBuilder themeBuilder) {
        this.owner = owner;
        this.themeBuilder = themeBuilder;
    }

    @Override
    public void run() {
        ThemePresenter themePresenter = this.owner;
        ThemePresenter.DialogHolder holder = new ThemePresenter.DialogHolder();
        themePresenter.reader.readerHost.runOnUiThread(new ThemeDialogShowTask(themePresenter, holder));
        themePresenter.settings = this.themeBuilder;
        boolean applied = themePresenter.applyTheme(themePresenter.getBookReader(), this.themeBuilder);
        themePresenter.reader.readerHost.runOnUiThread(applied
                ? new ThemeDialogDismissTask(themePresenter, holder)
                : new ThemeDialogHideTask(themePresenter, holder));
    }
}
