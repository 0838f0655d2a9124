package app.dialog;

import android.content.DialogInterface;

import com.ixrovel.api.example.MainActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public final MainActivity.DownloadHandler callback;

    public CancelListener(final MainActivity.DownloadHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        callback.cancel();
    }
}
