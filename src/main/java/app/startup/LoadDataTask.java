/*
 * Database-open presenter used at startup. On both success and error it runs an optional hook and
 * starts LoadDataService with the START action. After that, success calls the callback's
 * onSuccess, and an error goes on to the base class's handleError. The application is kept in its
 * own field so it can serve as the context for the service intent.
 */
package app.startup;

import android.content.Intent;

import app.bookinfos.util.BookInfosUtil;
import app.download.DatabaseOpenPresenter;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.services.LoadDataService;

import java.util.Objects;

public class LoadDataTask extends DatabaseOpenPresenter {
    public final BookariApplication application2;
    public final Runnable onSuccess;

    public LoadDataTask(BookariApplication bookariApplication, PostInitTasksManager postInitTasksManager, DatabaseOpenPresenter.OpenCallback openCallback, Runnable runnable) {
        super(app.core.android.LibraryInitializer.dataManager(bookariApplication), postInitTasksManager, openCallback);
        this.application2 = bookariApplication;
        this.onSuccess = runnable;
    }

    @Override
    public void notifySuccess() {
        // The service is started before the callback, so loading has already begun when listeners
        // react.
        startLoadDataService();
        this.callback.onSuccess();
    }

    @Override
    public void handleError(Throwable e) {
        startLoadDataService();
        super.handleError(e);
    }

    public final void startLoadDataService() {
        // The hook is optional; a null hook is skipped.
        if (this.onSuccess != null) {
            this.onSuccess.run();
        }
        BookariApplication bookariApplication = this.application2;
        // When native code is available and the user is logged in, BookInfosUtil.instance must be
        // non-null, or requireNonNull throws NullPointerException.
        if (!bookariApplication.nativeUnavailable && bookariApplication.isLoggedIn()) {
            Objects.requireNonNull(BookInfosUtil.instance);
        }
        Intent intent = new Intent(this.application2, LoadDataService.class);
        intent.setAction("START");
        this.application2.startService(intent);
    }
}
