/*
 * Shows a yes/no dialog for subscription errors with the error's localized message. Yes hands the
 * request and params to ShowSubscriptionClickListener; no reloads data through ReloadDataListener.
 */
package app.sync.dialog.action;

import app.cloud.login.CloudLoginRequest;
import app.cloud.login.ReloadDataListener;
import app.cloud.login.ShowSubscriptionClickListener;
import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.sync.ResponseApiError;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Map;

public class ErrorDialogHandler implements ApiErrorHandler {
    @Override
    public void handleApiError(ResponseApiError apiError, DialogHost host, Map<String, Object> params) {
        // The request wraps the host and the error; the context, message and host used below are
        // all taken from it.
        CloudLoginRequest request = new CloudLoginRequest(host, apiError);

        AlertDialog.Builder builder = MathUtils.DialogHelper.createDialogBuilder(request.context);
        builder.setMessage(request.error.getLocalizedMessage());
        builder.setPositiveButton(R.string.yes, new ShowSubscriptionClickListener(request, params));
        builder.setNegativeButton(R.string.no, new ReloadDataListener(request));
        MathUtils.DialogHelper.showDialog(request.host, builder);
    }
}
