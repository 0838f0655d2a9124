package app.core.reader.dialog;

import android.content.DialogInterface;

import com.ixrovel.api.example.MainActivity;

/**
 * Cancels the reader API download when its progress dialog is cancelled.
 */
public final class CancelDownloadListener implements DialogInterface.OnCancelListener {
    public final MainActivity.DownloadListener listener;

    public CancelDownloadListener(MainActivity.DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.listener.cancelDownload();
    }
}
