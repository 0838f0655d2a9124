/*
 * Dismisses the clicked dialog through a helper that needs the host's activity.
 */
package app.reader.panels;

import android.content.DialogInterface;

import app.eula.MathUtils.DialogHelper;
import app.reader.chrome.ReaderChromeController;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public final BaseReaderView host;

    public DismissClickListener(BaseReaderView host) {
        this.host = host;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The cast assumes the host's host is a ReaderChromeController; any other type throws
        // ClassCastException.
        DialogHelper.dismissDialog(((ReaderChromeController) host.host).activity, dialog);
    }

}
