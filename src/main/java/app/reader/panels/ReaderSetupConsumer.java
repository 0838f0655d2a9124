package app.reader.panels;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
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
        if (presenter.fitAvailable && !presenter.textMode) {
            fitEnabled = true;
        } else {
            fitEnabled = false;
        }
        fitPopup.enabled = fitEnabled;
        if (fitEnabled) {
            fitPopup.init();
        }
        fitPopup.refresh();
        if (fitPopup.enabled) {
            fitPopup.apply();
        }
        presenter.updateTextMode(presenter.textMode);
        ReaderChromeBase chrome = (ReaderChromeController) presenter.host;
        if (chrome.settings.isStripesEnabled() && !chrome.settings.isNightMode()) {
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
            ReaderThread thread = state.readerThread;
            if (thread != null && !thread.finished) {
                bookPresenter.readerThread = thread;
            }
        }
        if (bookPresenter.readerThread == null) {
            (bookPresenter.readerThread = new ReaderThread()).start();
        }
        ReaderPreferenceManager preferences = presenter.preferences;
        AbstractBookPresenter trackedPresenter = presenter.bookPresenter;
        (presenter.prefsTracker = new PrefsChangeTracker(preferences, trackedPresenter)).register();
        presenter.annotationController = presenter.bookPresenter.getAnnotationController();
        AbstractBookPresenter openingPresenter = presenter.bookPresenter;
        openingPresenter.openBook(bookInfos, openingPresenter.state.location, null, null);
        AbstractBookPresenter readerPresenter = presenter.bookPresenter;
        readerPresenter.preferences = presenter.preferences;
        presenter.touchDispatcher.setBookReaderPresenter(readerPresenter);
        presenter.pageController.renderer = presenter.bookPresenter.renderer;
        presenter.onReaderReady();
    }
}
