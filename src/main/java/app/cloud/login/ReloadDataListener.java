package app.cloud.login;

import android.content.DialogInterface;

import com.ixrovel.android.library.BookariApplication;

/**
 * The user declines to look at the subscription after a cloud error: signs out of the cloud account and reloads the
 * library's data.
 */
public final class ReloadDataListener implements DialogInterface.OnClickListener {
    public final CloudLoginRequest request;

    public ReloadDataListener(CloudLoginRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new CloudLoginManager(this.request.host, BookariApplication.instance.delegate, null, false).disableCloud();
    }
}
