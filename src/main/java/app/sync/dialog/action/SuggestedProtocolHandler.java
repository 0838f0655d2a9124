/*
 * Shows a dialog for the suggested-protocol notification, built on the tips panel layout with a
 * checkbox. The update button closes the app through the shared CloseAppClickListener. The ignore
 * button gets the checkbox itself, so CloudProtocolClickListener can read its state when clicked
 * rather than when the dialog is built.
 */
package app.sync.dialog.action;

import app.cloud.login.CloseAppClickListener;
import app.cloud.login.CloudProtocolClickListener;
import app.device.ids.DialogHost;
import app.eula.MathUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Map;

public class SuggestedProtocolHandler implements NotificationHandler {
    @Override
    public void handleNotification(DialogHost host, Map<String, Object> params) {
        Context context = host.getContext();
        AlertDialog.Builder builder = MathUtils.DialogHelper.createDialogBuilder(context);
        View dialogTipPanel = LayoutInflater.from(context).inflate(R.layout.dialog_tips_panel, null);
        // The panel must contain a view with appcompat's checkbox id; otherwise findViewById
        // returns null and the next line throws.
        CheckBox checkboxTips = (CheckBox) dialogTipPanel.findViewById(androidx.appcompat.R.id.checkbox);
        // The checkbox starts unchecked on each showing, so the choice is not kept between
        // dialogs.
        checkboxTips.setChecked(false);
        builder.setTitle(R.string.api_protocol_title);
        ((TextView) dialogTipPanel.findViewById(R.id.tip)).setText(R.string.suggested_api_protocol_message);
        builder.setView(dialogTipPanel);
        builder.setPositiveButton(R.string.version_update, CloseAppClickListener.INSTANCE);
        builder.setNegativeButton(R.string.ignore_label, new CloudProtocolClickListener(checkboxTips, context, host));

        MathUtils.DialogHelper.showDialog(host, builder);
    }
}
