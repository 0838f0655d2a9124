/*
 * Starts the app's data load and reports its outcome through dialogs. load builds a LoadDataTask,
 * shows a loading dialog on the main thread and runs the work on the io scheduler, with results
 * observed on the main thread. Failure shows a blocking error that exits the app, and a too-new
 * database shows an error that finishes the activity. Success tells the activity that loading
 * ended and runs the queued pendingTasks on the main thread. Callers use runWhenReady to defer
 * work while the user is logged out or a permission request is active.
 */
package app.startup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.bookinfos.util.BookInfosUtil;
import app.device.ids.DialogHost;
import app.download.BookDownloadSubscriber;
import app.download.DatabaseOpenPresenter;
import app.download.DismissDialogAction;
import app.download.DownloadErrorConsumer;
import app.download.ShowLoadingDialog;
import app.download.UpdateDialogMessage;
import app.eula.MathUtils.DialogHelper;
import app.license.LicenseListeners;
import com.trello.rxlifecycle4.LifecycleTransformer;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PostInitTasksManager implements DatabaseOpenPresenter.OpenCallback {
    public final Activity activity;
    public final BookariApplication application;
    /**
     * Flag shared with the caller; while it is true, runWhenReady queues work instead of running
     * it.
     */
    public final AtomicBoolean askingForPermissions;
    public final DialogHost host;
    public DatabaseOpenPresenter task;
    public LicenseListeners dataHelper;
    public final Handler handler;
    /**
     * Every add takes a lock on this list, so any code that reads or clears it should take the
     * same lock.
     */
    public final List<Runnable> pendingTasks = new ArrayList<>();
    public boolean validityChecked = false;

    public final class InvalidAppDialogListener implements DialogInterface.OnClickListener {
        public InvalidAppDialogListener(Object obj) {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // The values are the DialogInterface constants: -3 is BUTTON_NEUTRAL, which opens the
            // uninstall screen, and -1 is BUTTON_POSITIVE, which opens the market page. Any other
            // button only exits, and every branch ends in System.exit.
            if (i != -3) {
                if (i == -1) {
                    PostInitTasksManager.this.application.openMarket("com.ixrovel.reader.android");
                }
            } else {
                Activity activity2 = PostInitTasksManager.this.activity;
                // Builds a package URI from the activity's own package name, for example
                // "package:" followed by that name.
                activity2.startActivity(new Intent("android.intent.action.DELETE", Uri.parse("package:".concat(String.valueOf(activity2.getPackageName())))));
            }
            System.exit(0);
        }
    }

    public PostInitTasksManager(BookariApplication application2, DialogHost dialogHost, AtomicBoolean atomicBoolean) {
        this.application = application2;
        this.host = dialogHost;
        this.activity = dialogHost.getActivity();
        this.askingForPermissions = atomicBoolean;
        // The no-argument Handler binds to the constructing thread's Looper, so this object must
        // be built on a Looper thread, normally the main one.
        this.handler = new Handler();
    }

    @Override
    public void onError(Throwable error) {
        // String.valueOf turns a null message into "null", so the log call never fails on that.
        Log.e("MnoApplicationPostInitTasksManager", "ERROR - ".concat(String.valueOf(error.getMessage())), error);
        BookInfosUtil.reportError(error);
        AlertDialog.Builder createBuilder = DialogHelper.createBuilder(this.activity);
        createBuilder.setTitle(R.string.error);
        createBuilder.setMessage(R.string.updating_database_failed);
        createBuilder.setPositiveButton(R.string.ok_label, ExitAppListener.instance);
        // The dialog cannot be cancelled, so OK, which exits the app, is its only way out.
        createBuilder.setCancelable(false);
        DialogHelper.showDialog(this.host, createBuilder);
    }

    @Override
    public void onDatabaseTooRecent(int databaseVersion, int supportedVersion) {
        Activity activity2 = this.activity;
        // Both version numbers are passed as strings for the format, and activity::finish is
        // handed over as the callback.
        DialogHelper.showErrorDialog(this.host, activity2.getString(R.string.error), this.activity.getString(R.string.error_database, new Object[]{String.valueOf(databaseVersion), String.valueOf(supportedVersion), "Russian"}), activity2::finish);
    }

    @Override
    public void onSuccess() {
        if (this.activity instanceof MnoActivity) {
            ((MnoActivity) this.activity).onLoadingDataFinished();
        }
        PendingTasksRunner pendingTasksRunner = new PendingTasksRunner(this);
        // The tasks touch UI, so they run inline when already on the main thread and are posted to
        // the handler otherwise.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            pendingTasksRunner.run();
        } else {
            this.handler.post(pendingTasksRunner);
        }
    }

    public void runWhenReady(Runnable runnable) {
        // Work is queued while logged out or during a permission request, even when runnable is
        // null. A null that is not queued is simply skipped.
        if (!this.application.isLoggedIn() || this.askingForPermissions.get()) {
            synchronized (this.pendingTasks) {
                this.pendingTasks.add(runnable);
            }
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public void load() {
        LoadDataTask loadDataTask = new LoadDataTask(this.application, this, this, new ApplicationValidityCheck(this));
        this.task = loadDataTask;
        DialogHost host = this.host;
        // The loading dialog is scheduled on the main thread before subscribing, so it is queued
        // before any progress update.
        AndroidSchedulers.mainThread().scheduleDirect(new ShowLoadingDialog(loadDataTask, host));
        BookDownloadSubscriber subscriber = new BookDownloadSubscriber(loadDataTask, host);
        Observable observable = new ObservableCreate<>(subscriber);
        LifecycleTransformer lifecycle = host.getStore();
        // getStore may return null; when it does, the stream is not bound to the host's lifecycle.
        if (lifecycle != null) {
            observable = observable.compose(lifecycle);
        }
        // Opens the database in the background and reports back on the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UpdateDialogMessage(loadDataTask), new DownloadErrorConsumer(loadDataTask, host), new DismissDialogAction(loadDataTask, host));
    }
}
