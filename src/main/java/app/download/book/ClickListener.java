/*
 * Dialog button listener that asks the owning download task to finish, using the host's current
 * context; the button index is not read.
 */
package app.download.book;

import android.content.DialogInterface;

import app.device.ids.DialogHost;

public final class ClickListener implements DialogInterface.OnClickListener {
    public final DownloadBookTask owner;
    public final DialogHost host;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.finishIfNeeded(this.host.getContext());
    }

    public ClickListener(DownloadBookTask owner, DialogHost host) {
        this.owner = owner;
        this.host = host;
    }
}
