package app.cloud.login;

import android.content.DialogInterface;

/**
 * Confirms the logout: turns the cloud account off.
 */
public final class DisableCloudClickListener implements DialogInterface.OnClickListener {
    public final CloudLoginManager manager;

    public DisableCloudClickListener(CloudLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.manager.disableCloud();
    }
}
