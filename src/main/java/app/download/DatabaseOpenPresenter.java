/*
 * Opens the app's database and wires the sync provider to it, then routes the outcome to an
 * OpenCallback. openDatabase prepares the database in a blocking call when it is not ready,
 * initializes the provider with the application and the optional task, and then clears the task's
 * permission-waiting flag. handleError splits failures into a too-recent-database case, which
 * passes both versions to the callback, and all other errors, which also get reported.
 */
package app.download;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.model.TooRecentDatabaseException;

import java.util.Objects;

import app.bookinfos.util.BookInfosUtil;
import app.startup.PostInitTasksManager;
import app.sync.api.SyncServiceProvider;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class DatabaseOpenPresenter extends BackgroundTask {

    public final SyncServiceProvider application;
    public final OpenCallback callback;
    public ObservableEmitter<String> statusText;
    public MaterialDialog dialog;
    public PostInitTasksManager task;

    public DatabaseOpenPresenter(SyncServiceProvider application,
                                 PostInitTasksManager task,
                                 OpenCallback callback) {
        this.application = application;
        this.task = task;
        BookInfosUtil.checkNotNull(callback);
        this.callback = callback;
    }

    /**
     * Leaves task null, so openDatabase skips the post-init step.
     */
    public DatabaseOpenPresenter(SyncServiceProvider application,
                                 OpenCallback callback) {
        this.application = application;
        BookInfosUtil.checkNotNull(callback);
        this.callback = callback;
    }

    /**
     * Passes a null activity through to prepareDatabase.
     */
    public void retry() {
        openDatabase(null);
    }

    public void openDatabase(Activity activity) {
        BookariApplication application1 = BookariApplication.instance;
        if(! application1.isDatabaseReady()) {
            // Blocks the caller until preparation finishes, so initialize below always sees a
            // prepared database.
            BookInfosUtil.runBlocking(() -> application1.prepareDatabase(activity));
        }

        application.initialize(application1, task);

        PostInitTasksManager post_task = task;
        if (post_task != null) {
            // Throws NullPointerException when host is null, leaving the flag unchanged.
            Objects.requireNonNull(post_task.host);
            post_task.askingForPermissions.set(false); // the data is open: no longer waiting
        }
    }

    public void notifySuccess() {
        callback.onSuccess();
    }

    public void handleError(Throwable exception) {
        // Version mismatches are not reported as errors.
        if (exception instanceof TooRecentDatabaseException) {
            TooRecentDatabaseException e = (TooRecentDatabaseException) exception;
            callback.onDatabaseTooRecent(e.oldVersion, e.newVersion);

        } else {
            callback.onError(exception);
            BookInfosUtil.reportError(exception);
        }
    }


    public interface OpenCallback {

        void onDatabaseTooRecent(int migrationOldVersion, int migrationNewVersion);

        void onError(Throwable exception);

        void onSuccess();
    }

}
