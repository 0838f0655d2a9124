/*
 * Shows a DRM error dialog for an LCP error. Only an error whose type has ordinal 1 produces a
 * dialog: it joins two message strings under the error title, passes a FinishActivityRunnable for
 * the host as its action, and cannot be cancelled by a touch outside it. Any other error is only
 * logged.
 */
package app.reader.controller;

import app.device.ids.DialogHost;
import app.drm.activation.DrmSystem;
import app.drm.lcp.FinishActivityRunnable;
import app.eula.MathUtils.DialogHelper;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.drm.lcp.LcpError;

import timber.log.Timber;

public final class ShowErrorDialogTask implements Runnable
{
    public final AbstractBookPresenter reader;

    public final LcpError error;

    public ShowErrorDialogTask(AbstractBookPresenter reader, LcpError error)
    {
        this.reader = reader;
        this.error = error;
    }

    @Override
	public final void run()
    {
        AbstractBookPresenter reader = this.reader;
        LcpError error = this.error;

        DrmSystem drm = reader.drmHandler;
        DialogHost host = reader.getActivity();
        Timber.d("displayErrorDialog: " + error, new Object[0]);
        // The match is by enum position, so reordering the error type constants changes which
        // error shows this dialog.
        if (error.errorType.ordinal() == 1)
        {
            String message = drm.app.getString(R.string.lcp_deactivate_message1) + "\n"
                    + drm.app.getString(R.string.lcp_deactivate_message3);
            DialogHelper.showTextDialog(host, drm.app.getString(R.string.error), message,
                    new FinishActivityRunnable(host)).setCanceledOnTouchOutside(false);
        }
    }
}
