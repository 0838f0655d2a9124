/*
 * Finishes opening the reader once its trigger fires. It sets up the fit popup, text mode and
 * window background, then attaches a reusable reader thread or starts a new one. Next it records
 * the preference state, opens the book, and links the presenter to the touch dispatcher and page
 * controller. The view is told the reader is ready last. The thread is settled before openBook is
 * called, so the book presenter always has a task runner at that point.
 */
package app.reader.panels;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.util.CssPreferenceManager;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.views.FitPopup;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.reader.controller.AbstractBookPresenter;
import app.reader.callbacks.PrefsChangeTracker;
import app.reader.chrome.ReaderChromeBase;
import app.reader.chrome.ReaderChromeController;
import app.reader.ReaderThread;
import app.ui.BookReaderState;

import io.reactivex.rxjava3.functions.Consumer;

import logging.core.AppLogger;

public final class ReaderSetupConsumer implements Consumer {
    public final BaseReaderView presenter;
    public final BookInfos bookInfos;

    public ReaderSetupConsumer(BaseReaderView presenter, BookInfos bookInfos) {
        this.presenter = presenter;
        this.bookInfos = bookInfos;
    }

    @Override
    public final void accept(Object obj) {
        FitPopup fitPopup = presenter.fitPopup;
        boolean fitEnabled;
        // Fit is shown only when the content allows it and text mode is off.
        if (presenter.fitAvailable && !presenter.textMode) {
            fitEnabled = true;
        } else {
            fitEnabled = false;
        }
        fitPopup.visible = fitEnabled;
        if (fitEnabled) {
            fitPopup.loadFit();
        }
        // updateButton runs in both cases, so a hidden fit also updates the button; the fit is
        // applied only when visible.
        fitPopup.updateButton();
        if (fitPopup.visible) {
            fitPopup.applyFit();
        }
        presenter.updateTextMode(presenter.textMode);
        // The host must be a ReaderChromeController, or the cast throws.
        ReaderChromeBase chrome = (ReaderChromeController) presenter.host;
        // Stripes are used only when page borders are on and night mode is off; otherwise the
        // window background is cleared.
        if (chrome.preferences.isPageBorderShown() && !CssPreferenceManager.getInstance().isNightMode()) {
            chrome.activity.getWindow().setBackgroundDrawableResource(R.drawable.stripes);
        } else {
            chrome.activity.getWindow().setBackgroundDrawable(null);
        }
        AbstractBookPresenter bookPresenter = presenter.bookPresenter;
        BookReaderState state = BookariApplication.instance.bookReaderState;
        String message = "bookReaderState: " + state;
        Object[] args = new Object[0];
        AppLogger.logger.debug(message, args);
        // reuse the reader thread kept by the application if it is still running
        if (state != null) {
            ReaderThread thread = state.bookReaderThread;
            // A finished thread is never reused; in that case a new one is created below.
            if (thread != null && !thread.finished) {
                bookPresenter.taskRunner = thread;
            }
        }
        // A runner that was already set on the presenter is kept; only a missing runner leads to a
        // new thread being started.
        if (bookPresenter.taskRunner == null) {
            (bookPresenter.taskRunner = new ReaderThread()).start();
        }
        ReaderPreferenceManager preferences = presenter.preferences;
        AbstractBookPresenter trackedPresenter = presenter.bookPresenter;
        (presenter.prefsTracker = new PrefsChangeTracker(preferences, trackedPresenter)).captureState();
        presenter.annotationController = presenter.bookPresenter.getAnnotationController();
        AbstractBookPresenter openingPresenter = presenter.bookPresenter;
        // Opens the book with the presenter's own reload flag and null for the last two arguments.
        openingPresenter.openBook(bookInfos, openingPresenter.state.reload, null, null);
        AbstractBookPresenter readerPresenter = presenter.bookPresenter;
        // The preferences and the dispatcher link are set only after openBook returns.
        readerPresenter.preferences = presenter.preferences;
        presenter.touchDispatcher.setBookReaderPresenter(readerPresenter);
        // The page controller is given the renderer that the book presenter holds.
        presenter.bookPresenter.pageController.renderer = presenter.bookPresenter.renderer;
        // Called last, once every link above is in place.
        presenter.onReaderReady();
    }
}
