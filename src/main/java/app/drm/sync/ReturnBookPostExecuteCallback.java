/*
 * Runs after a Urms return-book task ends. It dismisses the progress dialog, reports the outcome
 * with a toast and then runs the optional follow-up runnable. A task error counts as failure
 * unless its error type is 97, which is handled like success: the store is notified through
 * ReturnBookRunnable on an IO thread and the success toast is shown.
 */
package app.drm.sync;

import android.content.Context;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.seldero.urms.android.task.IPostExecuteCallback;
import com.seldero.urms.android.task.IUrmsTask;

import app.eula.MathUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class ReturnBookPostExecuteCallback implements IPostExecuteCallback {
    public final MaterialDialog dialog;
    public final Context context;
    public final BookInfos bookInfos;
    public final Runnable runnable;

    public ReturnBookPostExecuteCallback(
            final MaterialDialog dialog,
            Context context,
            BookInfos bookInfos,
            Runnable runnable) {
        this.dialog = dialog;
        this.context = context;
        this.bookInfos = bookInfos;
        this.runnable = runnable;
    }

    @Override
    public final void onPostExecute(IUrmsTask task) {
        // The dialog is dismissed before the outcome is checked, so it closes on success and
        // failure alike.
        MathUtils.DialogHelper.dismissDialog(dialog);
        if (task.isError() && task.getError().getErrorType() != 97) {
            Toast.makeText(this.context,
                    R.string.book_return_error_dialog_message, Toast.LENGTH_SHORT).show();
        } else {
            // The store notification is scheduled, not run here, so the success toast does not
            // wait for it.
            Schedulers.io().scheduleDirect(
                    new ReturnBookRunnable(this.context, this.bookInfos));
            Toast.makeText(this.context,
                    R.string.bookshelf_action_return_success, Toast.LENGTH_SHORT).show();
        }
        // The follow-up runs after either toast; a null runnable means there is nothing to run.
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
