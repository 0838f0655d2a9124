package app.cloud.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ixrovel.android.library.BookariApplication;

/**
 * The user accepts the update that the cloud suggests: opens the application's store page and closes the
 * application.
 */
public final class CloseAppClickListener implements DialogInterface.OnClickListener {
    public static final CloseAppClickListener INSTANCE = new CloseAppClickListener();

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
