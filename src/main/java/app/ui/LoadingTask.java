/*
 * Runs work on a background thread while a progress dialog is shown, then hands the outcome back
 * on the main thread. Subclasses supply createTask, which builds the Observable doing the work,
 * and onSuccess; onError by default only dismisses the dialog. execute posts showLoadingDialog to
 * the main thread and subscribes to the deferred task on the io scheduler. The dialog field
 * written by showLoadingDialog is the one onError later dismisses.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.StringRes;

import app.device.ids.DialogHost;
import app.download.BackgroundTask;
import app.eula.MathUtils.DialogHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class LoadingTask<RESULT> extends BackgroundTask {
   public final boolean cancelable;
   public Dialog dialog;
   @StringRes
   public final int titleResId;
   public final boolean indeterminate;

   public LoadingTask() {
      // Defaults to the please_wait title, cancelable, and not indeterminate.
      this(R.string.please_wait, true, false);
   }

   public LoadingTask(int titleResId, boolean cancelable, boolean indeterminate) {
      this.titleResId = titleResId;
      this.cancelable = cancelable;
      this.indeterminate = indeterminate;
   }

   public abstract Observable<RESULT> createTask();

   public abstract void onSuccess(RESULT result, DialogHost host);

   public void onError(Throwable error, DialogHost host) {
      DialogHelper.dismissDialog(host, this.dialog);
   }

   public void showLoadingDialog(DialogHost host) {
      Context context = host.getContext();
      MaterialDialog.Builder builder = DialogHelper.createProgressBuilder(context, null, context.getString(this.titleResId), this.cancelable, this.indeterminate);
      builder.cancelListener(new CancelListener(this));
      // The indeterminate-style flag is the inverse of cancelable and does not depend on the
      // indeterminate field.
      builder.progressIndeterminateStyle(!this.cancelable);
      this.dialog = builder.build();
      DialogHelper.showDialog(host, this.dialog, false);
   }

   // Shows the progress dialog, then runs the task and hands its result or error to the listeners
   public void execute(DialogHost host) {
      AndroidSchedulers.mainThread().scheduleDirect(() -> this.showLoadingDialog(host));
      // Wrapping createTask in ObservableDefer means it is called at subscription time, on the io
      // thread chosen by subscribeOn, not on the caller's thread.
      Supplier supplier = this::createTask;
      // observeOn moves the ProgressTaskConsumer and ThrowableConsumer calls to the main thread,
      // and completion runs an empty action.
      new ObservableDefer<>(supplier).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressTaskConsumer(this, host), new ThrowableConsumer(this, host), Functions.EMPTY_ACTION);
   }
}
