/*
 * Dialog button handler that dismisses its dialog through DialogHelper, using the activity of the
 * reader view's host, which must be a ReaderChromeController.
 */
package app.reader.panels;

import android.content.DialogInterface;

import app.eula.MathUtils;
import app.reader.chrome.ReaderChromeController;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public final BaseReaderView readerView;

    public DialogDismissClickListener(BaseReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MathUtils.DialogHelper.dismissDialog(((ReaderChromeController) this.readerView.host).activity, dialogInterface);
    }
}
