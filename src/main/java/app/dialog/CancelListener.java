/*
 * Turns the cancellation of a dialog into a cancelDownload call on the given
 * MainActivity.DownloadListener, so cancelling the dialog stops the download.
 */
package app.dialog;

import android.content.DialogInterface;

import com.ixrovel.api.example.MainActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public final MainActivity.DownloadListener callback;

    public CancelListener(final MainActivity.DownloadListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        callback.cancelDownload();
    }
}
