/*
 * Shows a dialog for the needed-protocol notification with a fixed title and message. The version
 * update button uses the shared ExitClickListener, and the logout button reloads data through
 * ReloadDataClickListener.
 */
package app.sync.dialog.action;

import app.cloud.login.ExitClickListener;
import app.cloud.login.ReloadDataClickListener;
import app.device.ids.DialogHost;
import app.eula.MathUtils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Map;

public class ProtocolErrorHandler implements NotificationHandler {

    @Override
    public void handleNotification(DialogHost host, Map<String, Object> params) {
        Context context = host.getContext();
        AlertDialog.Builder builder = MathUtils.DialogHelper.createDialogBuilder(context);
        builder.setTitle(R.string.api_protocol_title);
        builder.setMessage(R.string.needed_api_protocol_message);
        builder.setPositiveButton(R.string.version_update, ExitClickListener.INSTANCE);
        builder.setNegativeButton(R.string.logout, new ReloadDataClickListener(host, context));

        MathUtils.DialogHelper.showDialog(host, builder);
    }
}
