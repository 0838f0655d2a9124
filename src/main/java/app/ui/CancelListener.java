/*
 * Dialog cancel listener tied to a LoadingTask; on cancel it only checks that the task reference
 * is non-null, throwing NullPointerException when it is null.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.Objects;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final LoadingTask target;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Objects.requireNonNull(this.target);
    }

    public CancelListener(LoadingTask task) {
        this.target = task;
    }
}
