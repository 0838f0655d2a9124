/*
 * Deletes synchronized documents after asking the user where to delete them. showDeleteDialog
 * offers deleting everywhere or from the cloud only, preselected from settings. Confirming saves
 * the choice and runs a SynchroActionRunnable inside a DeleteSyncAsyncTask, then a
 * CallbackThenSyncRunnable runs the callback and a cloud sync. Subclasses supply the repository,
 * which those runnables cast to GenericDocumentService, and a matching sync task.
 */
package app.cloudsync;

import app.cache.document.Document2;
import app.cache.synchro.SynchroSource;
import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.files.AppConfig;
import app.reader.services.ReaderServices;
import app.sync.pref.SyncBooksSetting;
import app.ui.LoadingTask;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.synchro.model.SynchroAction;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Set;

import io.reactivex.rxjava3.core.Observable;

public abstract class DeleteTask<T extends Document2> {
    /**
     * Read by the runnables through their owner reference, as well as by the dialog listener.
     */
    public final Set<T> items;
    public final ReaderServices provider;
    public final SyncBooksSetting settings;
    public final MnoActivity activity;
    public final Runnable callback;

    public DeleteTask(Set<T> items, ReaderServices provider, MnoActivity activity, Runnable callback) {
        this.items = items;
        this.provider = provider;
        // The delete settings come from the provider's getImageLoader().
        this.settings = provider.getImageLoader();
        this.activity = activity;
        // May be null; each place that runs it checks first.
        this.callback = callback;
    }

    /**
     * Asks the user where the items should be deleted from.
     */
    public void showDeleteDialog() {
        // The activity must be non-null, since it builds the dialog and inflates its layout.
        AlertDialog.Builder builder = MathUtils.DialogHelper.createDialogBuilder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_cloud_delete, null);

        RadioGroup radioGroup = view.findViewById(R.id.radiogroup);
        // The tags carry the action read back on confirm. The view with id everywhere gets
        // DELETE_EVERYWHERE_WITH_DEPS and only_cloud gets DELETE_FROM_CLOUD_WITH_DEPS, whatever
        // the local variable names say.
        RadioButton cloud = radioGroup.findViewById(R.id.everywhere);
        cloud.setTag(SynchroAction.DELETE_EVERYWHERE_WITH_DEPS);
        RadioButton everywhere = radioGroup.findViewById(R.id.only_cloud);
        everywhere.setTag(SynchroAction.DELETE_FROM_CLOUD_WITH_DEPS);

        // When the setting reports delete-from-everywhere, the everywhere button is checked;
        // otherwise the only_cloud button is. So one button is always checked when the dialog
        // opens.
        boolean selectCloud = !settings.isDeleteFromEverywhere();
        (selectCloud ? everywhere : cloud).setChecked(true);

        // The listener gets the same items set this task was built with.
        DialogInterface.OnClickListener onClickListener = new DeleteDialogClickListener(radioGroup, items);
        builder.setView(view)
                .setTitle(R.string.cloud_delete_title)
                .setPositiveButton(R.string.validate, onClickListener)
                .setNegativeButton(R.string.cancel_label, null);

        MathUtils.DialogHelper.showDialog(activity, builder);
    }

    public abstract BaseSyncTask<T> createSyncTask();

    /**
     * Must return a GenericDocumentService whose documentCache is a BaseDao, because
     * SynchroActionRunnable casts both.
     */
    public abstract SynchroSource<T> getRepository();

    /**
     * Runs work synchronously inside createTask, then emits a single TRUE; onSuccess closes the
     * loading dialog and then runs onComplete.
     */
    public static class DeleteSyncAsyncTask extends LoadingTask {
        public final Runnable work;
        public final Runnable onComplete;

        public DeleteSyncAsyncTask(Runnable work, Runnable onComplete) {
            this.work = work;
            this.onComplete = onComplete;
        }

        @Override
        public Observable<Boolean> createTask() {
            int i = AppConfig.UNSET;
            if (work != null) {
                // The deletion work finishes before the observable is even created, on whatever
                // thread calls createTask.
                work.run();
            }
            return Observable.just(Boolean.TRUE);
        }

        @Override
        public void onSuccess(Object r, DialogHost c) {
            // The loading dialog is dismissed before onComplete, so the callback and sync run with
            // it closed.
            MathUtils.DialogHelper.dismissLoadingDialog(c, dialog);
            int i = AppConfig.UNSET;
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }

    public class DeleteDialogClickListener implements DialogInterface.OnClickListener {
        public final RadioGroup group;
        public final Set<T> items;

        public DeleteDialogClickListener(RadioGroup radioGroup, Set<T> bookInfosList) {
            group = radioGroup;
            items = bookInfosList;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Only the positive button acts; the negative button has no listener.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Relies on a checked button, which showDeleteDialog guarantees by checking one up
                // front.
                RadioButton selected = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                SynchroAction action = (SynchroAction) selected.getTag();
                // The choice is saved before any deletion starts, even if the work later fails.
                settings.saveDeletePreference(action);
                DeleteTask.this.onSyncDeletePreference(items, action);
            }
        }
    }

    private void onSyncDeletePreference(Set<T> items, SynchroAction action) {
        Runnable runnable = new SynchroActionRunnable(this, items, action);
        // Runs the delete, then callback and sync, with the activity as dialog host for the
        // loading dialog.
        new DeleteSyncAsyncTask(runnable, new CallbackThenSyncRunnable(this)).execute(activity);
    }
}
