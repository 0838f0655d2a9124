package app.cloud.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ixrovel.android.library.BookariApplication;

/**
 * The cloud needs a newer version of the application: opens the application's store page to update it and leaves
 * the application.
 */
public final class ExitClickListener implements DialogInterface.OnClickListener {
    public static final ExitClickListener INSTANCE = new ExitClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BookariApplication.instance.openMarketPage();
        Activity activity = dialog instanceof Dialog ? ((Dialog) dialog).getOwnerActivity() : null;
        dialog.dismiss();
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
