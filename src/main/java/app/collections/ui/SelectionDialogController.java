/*
 * Shows a selection list in a dialog built one of two ways, chosen by useBuilder. One way is an
 * alert dialog with its own inflated layout and positive, neutral and cancel handlers; the other
 * is a plain Dialog with the layout as its content. After either path the code finds the container
 * view, lets the base controller set up and bind its views, and shows the dialog. Rows also report
 * checked whenever the cloud subscription is valid and book sync covers all books.
 */
package app.collections.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.cloud.CloudServiceBase;
import app.device.ids.DialogHost;
import app.eula.MathUtils.DialogHelper;
import app.model.SelectableItem;
import app.prefs.SharedPrefsStoreFactory;
import app.sync.pref.SyncBooksSetting;
import app.ui.DialogBuilder;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.apache.commons.lang3.StringUtils;

public class SelectionDialogController<T extends SelectableItem> extends SelectionController<T>
{
    /**
     * Set by createDialog; close and findView use it, so they must not run before it.
     */
    public Dialog dialog;

    public Object[] titleArgs;

    public String message;

    public final DialogHost dialogHost;

    public final SyncBooksSetting syncBooks;

    public final CloudServiceBase cloudService;
    public int titleResId;
    /**
     * Must be set before createDialog, which picks its build path from it; findView reads it too.
     */
    public boolean useBuilder = false;

    public SelectionDialogController(DialogHost dialogHost)
    {
        super(dialogHost);
        this.dialogHost = dialogHost;
        SharedPreferences preferences = BookariApplication.instance.getAppPreferences();
        syncBooks = new SyncBooksSetting(new SharedPrefsStoreFactory(preferences), BookariApplication.instance.getProgressTracker());
        cloudService = BookariApplication.instance.getPrinter();

    }

    @Override
    public void close()
    {
        DialogHelper.dismissDialog(dialogHost, dialog);
    }

    @Override
    public boolean isViewChecked(View view)
    {
        // With a valid subscription and sync of all books, every view reports checked regardless
        // of the base controller's state.
        return (cloudService.hasValidSubscription() && syncBooks.syncsAllBooks()) || super.isViewChecked(view);
    }

    @Override
    public <V extends View> V findView(int id)
    {
        //noinspection unchecked
        return (useBuilder && id == R.id.close) ? (V) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE) : (V) dialog.findViewById(id);
    }

    public Dialog createDialog()
    {
        if (useBuilder) {
            DialogBuilder builder = DialogHelper.createBuilder(context);
            @SuppressLint("InflateParams") final View view = LayoutInflater.from(context).inflate(layoutId, null);
            Toolbar toolbar = view.findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                toolbar.setTitle(context.getString(titleResId, titleArgs));
                toolbar.setNavigationIcon(null);
            } else {
                builder.setTitle(context.getString(titleResId, titleArgs));
            }
            TextView messageView = view.findViewById(R.id.folder_list_message);
            if (messageView != null && StringUtils.isNotEmpty(message)) {
                messageView.setText(message);
            }


            builder.setPositiveButton(positiveLabel, new OptionsConfirmListener(this));
            builder.setNeutralButton(closeLabel, new CancelOnClickListener(this));
            builder.setOnCancelListener(new DialogCancelHandler(this));
            builder.setView(view);
            dialog = builder.create();
            // In builder mode the dialog is shown here, before views are found and bound, because
            // an alert's buttons, which findView may return, exist only once it is shown. The
            // plain path shows the dialog at the end instead.
            DialogHelper.showDialog(dialogHost, dialog, false);
        } else {
            dialog = new Dialog(context);
            dialog.setTitle(context.getString(titleResId, titleArgs));
            dialog.setContentView(layoutId);
        }

        rootView = dialog.findViewById(R.id.dialog_container);

        initViews();
        // This replaces the cancel listener set on the builder, so in both paths cancelling goes
        // to DismissCancelListener.
        dialog.setOnCancelListener(new DismissCancelListener(this));
        bindViews(views);
        Dialog localDialog = dialog;
        if (!useBuilder) {
            DialogHelper.showDialog(dialogHost, dialog, false);
        }
        return localDialog;
    }
}
