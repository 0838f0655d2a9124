/*
 * Popup trigger that checks for an app update at most once per 24 hours. When shown, it runs the
 * version check off the main thread and passes the result to UpdatePromptConsumer. lastCheckTime
 * holds the earliest time of the next allowed check, guarded by this object's lock.
 */
package app.update;

import app.dialogs2.PopupDismissListener;
import app.dialogs2.PopupTrigger;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class UpdateChecker implements PopupTrigger {
    public final MnoActivity activity;
    public final BookariApplication application;
    public Long lastCheckTime = 0L;

    public UpdateChecker(BookariApplication application, MnoActivity activity) {
        this.application = application;
        this.activity = activity;
    }

    // allows at most one check per day
    @Override // app.dialogs2.PopupTrigger
    public boolean shouldShow() {
        long now = System.currentTimeMillis();
        synchronized (this) {
            // After a check at 1,000 ms, lastCheckTime becomes 86,401,000, so shouldShow is false
            // until 86,400,000 ms have passed.
            if (now < this.lastCheckTime.longValue()) {
                return false;
            }
            this.lastCheckTime = Long.valueOf(86400000 + now);
            return true;
        }
    }

    @Override // app.dialogs2.PopupTrigger
    public void show(PopupDismissListener popupCallback) {
        // VersionFetcher's observable is created only on subscription, on an io thread; the result
        // is observed on the main thread, where the dialog is built.
        new ObservableDefer<>(new VersionFetcher(this)).compose(this.activity.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdatePromptConsumer(this, popupCallback), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }
}
