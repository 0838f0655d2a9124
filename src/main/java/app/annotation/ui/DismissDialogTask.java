/*
 * Runnable that CoverLoader2 posts to the main thread; it calls the helper's showDialog with the
 * host activity and the captured dialog, passing false as the third argument.
 */
package app.annotation.ui;

import android.app.Dialog;

import app.eula.MathUtils;

public final class DismissDialogTask implements Runnable {
    public final BookInfosPresenter host;
    public final Dialog dialog;

    public DismissDialogTask(BookInfosPresenter bookInfosPresenter, Dialog dialog) {
        this.host = bookInfosPresenter;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        DocumentInfosBinder host = this.host;
        Dialog dialog = this.dialog;
        MathUtils.showDialog(host.activity, dialog, false);
    }
}
