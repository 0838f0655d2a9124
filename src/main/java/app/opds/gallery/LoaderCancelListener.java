/*
 * Marks the load task as cancelled when its dialog is cancelled. LoaderFinisher checks this flag
 * and skips its reset steps when it is set.
 */
package app.opds.gallery;

import android.content.DialogInterface;

import com.ixrovel.android.opds.utils.OpdsLoaderTask;

public final class LoaderCancelListener implements DialogInterface.OnCancelListener {
    public final OpdsLoaderTask task;

    public LoaderCancelListener(OpdsLoaderTask opdsLoaderTask) {
        this.task = opdsLoaderTask;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.task.cancelled.set(true);
    }
}
