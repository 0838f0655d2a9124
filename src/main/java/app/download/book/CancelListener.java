/*
 * Dialog cancel listener that asks the owning download task to finish, using the context captured
 * at construction.
 */
package app.download.book;

import android.content.Context;
import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final DownloadBookTask owner;
    public final Context context;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.finishIfNeeded(this.context);
    }

    public CancelListener(DownloadBookTask owner, Context context) {
        this.owner = owner;
        this.context = context;
    }
}
