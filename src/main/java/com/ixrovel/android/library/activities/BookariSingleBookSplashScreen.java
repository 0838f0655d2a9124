/*
 * Splash screen for a single-book app. After application initialization it runs
 * SplashInitRunnable, and once validity has been checked it runs SplashReadyRunnable. gotoNext
 * then either shows a login dialog or loads the book list directly. The dialog's dismissal comes
 * back through onGlobalPopupDismissed, which also calls loadBooks, so both paths reach the same
 * loading step. Loaded books go to BookInfosConsumer, and openBook hands one book to
 * FullEntryLoader with a BookOpenTask.
 */
package com.ixrovel.android.library.activities;

import app.eula.EulaController;
import app.eula.MathUtils;
import app.geometry.BookInfosConsumer;
import app.geometry.BookInfosSupplier;
import app.geometry.BookLoadErrorHandler;
import app.geometry.BookOpenTask;
import app.geometry.SplashInitRunnable;
import app.geometry.SplashReadyRunnable;
import app.dialogs2.LoginDialogFragment;
import app.dialogs2.PopupDismissListener;
import app.opds.listeners.FullEntryLoader;
import app.prefs.SharedPrefsStoreFactory;
import app.ui.ThemeManager;
import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.internal.functions.Functions;

public class BookariSingleBookSplashScreen extends SplashScreenActivity implements PopupDismissListener {
    public static final int DEFAULT_MODE = 0;
    public EulaController eulaController;
    public boolean started = false;

    @Override
    public ThemeManager.StyleProvider getThemeStyle() {
        return ThemeManager.instance.splashSingleBookStyle;
    }

    public final void openBook(BookInfos _bookInfos) {
        String message = "bookInfos: " + _bookInfos;
        // FullEntryLoader receives the book, the application's bookInfosLoader and a BookOpenTask
        // for the same book; load starts it with this activity.
        new FullEntryLoader(_bookInfos, this.application.bookInfosLoader, new BookOpenTask(this, _bookInfos)).load(this);
    }

    public final void loadBooks() {
        ViewUtils.setVisible(findViewById(R.id.spin_kit));
        // The spinner is shown first. BookInfosSupplier runs on the io scheduler, and its result
        // or error reaches BookInfosConsumer or BookLoadErrorHandler on the main thread, bound by
        // the lifecycle transformer.
        new ObservableDefer<>(new BookInfosSupplier(this)).subscribeOn(Schedulers.io()).compose(lifecycleTransformer()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BookInfosConsumer(this), new BookLoadErrorHandler(this), Functions.EMPTY_ACTION);
    }

    @Override
    public boolean isSplashScreen() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "BookariSingleBookSplashScreen";
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations make the splash close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void gotoNext() {
        boolean loginNeeded;
        // Login is needed only when login is enabled, the subscription is not valid, and the
        // "loginProcessDone" preference is false or absent.
        if (!MathUtils.DialogHelper.isLoginEnabled() || this.application.getPrinter().getSubscription().isValid() || ((SharedPrefsStoreFactory) this.application.delegate.getImageLoader().account).preferences.getBoolean("loginProcessDone", false)) {
            loginNeeded = false;
        } else {
            loginNeeded = true;
        }
        if (loginNeeded) {
            LoginDialogFragment futureFragment = new LoginDialogFragment();
            futureFragment.activity = this;
            futureFragment.dismissListener = this;
            // The dialog is marked not cancelable. Its dismissal reaches onGlobalPopupDismissed on
            // this activity, which then loads the books.
            futureFragment.cancelable = false;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(4097);
            transaction.add(futureFragment, "BookariLoginPage");
            // commitAllowingStateLoss lets the transaction commit even after the activity's state
            // has been saved.
            transaction.commitAllowingStateLoss();
            return;
        }
        loadBooks();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cloud sync runner sees results first. The base class gets a result only when there
        // is no sync or the runner did not handle it.
        if (this.cloudSync == null || !this.cloudSync.syncRunner.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCheckedApplicationValidity() {
        super.onCheckedApplicationValidity();
        runAfterApplicationInitialized(new SplashReadyRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.eulaController = new EulaController(this);
        setContentView(R.layout.single_book_splash_screen);
        runAfterApplicationInitialized(new SplashInitRunnable(this));
    }

    @Override
    public void onGlobalPopupDismissed() {
        loadBooks();
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onResume() {
        // Resumes through resumeSplashScreen instead of super.onResume; the lint check for the
        // missing super call is suppressed.
        resumeSplashScreen();
    }
}
