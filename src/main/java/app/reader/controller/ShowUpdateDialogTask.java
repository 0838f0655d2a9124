/*
 * Asks the user to confirm a new version; on confirmation, the DRM plugin opens its update
 * activity with the update links from the reader's DRM state. Touching outside the dialog does not
 * cancel it.
 */
package app.reader.controller;

import app.device.ids.DialogHost;
import app.drm.lcp.LcpDrmPlugin;
import app.drm.lcp.status.Links;
import app.eula.MathUtils.DialogHelper;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import timber.log.Timber;

public final class ShowUpdateDialogTask implements Runnable
{
    public final AbstractBookPresenter reader;

    public ShowUpdateDialogTask(AbstractBookPresenter reader)
    {
        this.reader = reader;
    }

    @Override
	public final void run()
    {
        AbstractBookPresenter reader = this.reader;

        LcpDrmPlugin plugin = reader.drmHandler;
        DialogHost context = reader.getActivity();
        // The links are read when the task runs, not when it is created.
        Links info = reader.drmState.updateInfo;
        Timber.d("displayUpdateDialog", new Object[0]);
        DialogHelper.showConfirmDialog(context, R.string.version_update, R.string.version_new,
                () -> plugin.openUpdateActivity(context, info)).setCanceledOnTouchOutside(false);
    }
}
