/*
 * Runnable form of the finish request, for callers that schedule it instead of reacting to a
 * dialog event.
 */
package app.download.book;

import app.device.ids.DialogHost;

public final class CloseRunnable implements Runnable {
    public final DownloadBookTask owner;
    public final DialogHost host;

    @Override
    public final void run() {
        this.owner.finishIfNeeded(this.host.getContext());
    }

    public CloseRunnable(DownloadBookTask owner, DialogHost host) {
        this.owner = owner;
        this.host = host;
    }
}
