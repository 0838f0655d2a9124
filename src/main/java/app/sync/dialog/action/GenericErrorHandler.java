/*
 * Shows a titled sync error dialog with the error's localized message and an upgrade button that
 * carries the params. A devices button is added only for FAILED_TOO_MANY_DEVICES. As a result the
 * book and annotation quota errors offer only the upgrade.
 */
package app.sync.dialog.action;

import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.sync.ResponseApiError;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.sync.CloudAPIError;

import java.util.Map;

public class GenericErrorHandler implements ApiErrorHandler {

    @Override
    public void handleApiError(ResponseApiError responseApiError, DialogHost host, Map<String, Object> params) {
        AlertDialog.Builder builder = MathUtils.DialogHelper.createDialogBuilder(host.getContext());
        builder.setTitle(R.string.sync_error);
        builder.setMessage(responseApiError.getLocalizedMessage());
        builder.setPositiveButton(R.string.cloud_upgrade, new UpgradeClickListener(host, params));

        if (responseApiError.getCloudApiError() == CloudAPIError.FAILED_TOO_MANY_DEVICES) {
            builder.setNegativeButton(R.string.devices, new DeviceListClickListener(host, params));
        }
        MathUtils.DialogHelper.showDialog(host, builder);
    }
}
