package app.cloud.login;

import android.content.Context;
import android.content.DialogInterface;

import app.device.ids.DialogHost;

import com.ixrovel.android.library.BookariApplication;

/**
 * Signs out of the cloud account (the cloud cannot be used with this version) and reloads the library's data.
 */
public final class ReloadDataClickListener implements DialogInterface.OnClickListener {
    public final DialogHost host;
    public final Context context;

    public ReloadDataClickListener(DialogHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new CloudLoginManager(this.host, BookariApplication.instance.delegate, null, false).disableCloud();
    }
}
