package app.ui;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.StringRes;

import app.device.ids.DialogHost;
import app.download.BackgroundTask;
import app.eula.DialogHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.internal.functions.Functions;

public abstract class LoadingTask<RESULT> extends BackgroundTask {
   public final boolean cancelable;
   public Dialog dialog;
   @StringRes
   public final int titleResId;
   public final boolean indeterminate;

   public LoadingTask() {
      this(R.string.please_wait, true, false);
   }

   public LoadingTask(int titleResId, boolean cancelable, boolean indeterminate) {
      this.titleResId = titleResId;
      this.cancelable = cancelable;
      this.indeterminate = indeterminate;
   }

   public abstract f.b.a.b.e_2<RESULT> createTask();

   public abstract void onSuccess(RESULT result, DialogHost host);

   public void onError(Throwable error, DialogHost host) {
      DialogHelper.dismissDialog(host, this.dialog);
   }

   public void showLoadingDialog(DialogHost host) {
      Context context = host.getContext();
      MaterialDialog.b_2 builder = DialogHelper.createProgressBuilder(context, null, context.getString(this.titleResId), this.cancelable, this.indeterminate);
      builder.P = new CancelListener(this);
      builder.d0 = !this.cancelable;
      this.dialog = new MaterialDialog(builder);
      DialogHelper.showDialog(host, this.dialog, false);
   }

   // Shows the progress dialog, then runs the task and hands its result or error to the listeners
   public void execute(DialogHost host) {
      f.b.a.a.c.b_2.a().b(() -> this.showLoadingDialog(host));
      f.b.a.d.g_2 supplier = this::createTask;
      new f.b.a.e.e.b.d_2<>(supplier).h(f.b.a.g.a_2.b).e(f.b.a.a.c.b_2.a()).f(new ProgressTaskConsumer(this, host), new ThrowableConsumer(this, host), Functions.b);
   }
}
