/*
 * Builds the scan progress dialog with a cancel button wired to DialogCancelCallback and stores it
 * on the controller, where later progress and message updates find it. It then shows the dialog
 * and resizes its message view.
 */
package app.book.importer;

import app.eula.MathUtils;
import app.ui.ViewUtils;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/** Creates and shows the dialog displayed while scanning for books. */
public final class ShowScanDialogRunnable implements Runnable {

    public final ScannedBooksController controller;
    public final MnoActivity activity;

    public ShowScanDialogRunnable(ScannedBooksController controller,
                                  MnoActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ScannedBooksController controller = this.controller;
        MnoActivity activity = this.activity;
        MaterialDialog.Builder builder = MathUtils.DialogHelper.createProgressDialogBuilder(activity, activity.getString(R.string.please_wait),
                activity.getString(R.string.scanning_peripherals_for_books), true, true).negativeText(R.string.cancel_label);
        builder.onNegative(new DialogCancelCallback(controller));
        // Stored before showing; ScanProgressConsumer and UpdateScanMessageRunnable both read this
        // field.
        TextView content = (controller.progressDialog = builder.build()).getContentView();
        // Two fixed lines with marquee ellipsizing hold the content height steady as found-file
        // paths of different lengths replace each other.
        if (content != null) {
            content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            content.setMaxLines(2);
            content.setMinLines(2);
        }
        MathUtils.DialogHelper.showDialog(activity, controller.progressDialog, false);
        MaterialDialog dialog = controller.progressDialog;
        View view = dialog.findViewById(android.R.id.message);
        // A missing message view is only logged, and the dialog keeps its default size.
        if (view == null) {
            Log.w("DisplayUtils", "Progress Dialog message view is null");
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            WindowManager windowManager = (WindowManager) dialog.getContext().getSystemService("window");
            // Width is the smaller of 550 dp and three quarters of the display width. For example,
            // on a 1080 px display where dpToPx(550) gives 1650, min(1650, 810) yields 810 px.
            // Height is fixed at 40 dp.
            layoutParams.width = Math.min(ViewUtils.dpToPx(550), windowManager.getDefaultDisplay().getWidth() * 3 / 4);
            layoutParams.height = ViewUtils.dpToPx(40);
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        }
    }
}
