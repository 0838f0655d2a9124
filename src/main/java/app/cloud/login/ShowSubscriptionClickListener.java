package app.cloud.login;

import android.content.DialogInterface;

import app.sync.dialog.action.UpgradeClickListener;

import java.util.Map;

/**
 * Opens the cloud subscription page after a cloud error (the account's subscription does not allow the operation).
 */
public final class ShowSubscriptionClickListener implements DialogInterface.OnClickListener {
    public final CloudLoginRequest request;
    public final Map<String, Object> params;

    public ShowSubscriptionClickListener(CloudLoginRequest request, Map<String, Object> params) {
        this.request = request;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new UpgradeClickListener(this.request.host, this.params).onClick(dialog, which);
    }
}
