/*
 * Prepares the UI for a book load: it tells the owner to dismiss its current UI, then builds the
 * progress dialog that finishLoad closes later.
 */
package app.download.book;

import app.device.ids.DialogHost;

public final class InitBookRunnable implements Runnable {
    public final BookLoadTask holder;
    public final DialogHost host;

    @Override
    public final void run() {
        BookLoadTask bookLoadTask = this.holder;
        DialogHost dialogHost = this.host;
        bookLoadTask.owner.onDismissed(dialogHost);
        // The new dialog is stored on the load task, which finishLoad later dismisses.
        bookLoadTask.dialog = bookLoadTask.owner.createProgressDialog(dialogHost.getContext());
    }

    public InitBookRunnable(BookLoadTask holder, DialogHost host) {
        this.holder = holder;
        this.host = host;
    }
}
