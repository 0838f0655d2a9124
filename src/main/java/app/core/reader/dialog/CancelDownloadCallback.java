package app.core.reader.dialog;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.api.example.MainActivity;

/**
 * Cancels the reader API download when the progress dialog's cancel button is pressed.
 */
public final class CancelDownloadCallback implements MaterialDialog.SingleButtonCallback {
    public final MainActivity.DownloadListener listener;

    public CancelDownloadCallback(MainActivity.DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        this.listener.cancelDownload();
    }
}
