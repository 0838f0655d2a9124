package app.cloud.login;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import app.device.ids.DialogHost;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;

import java.util.Collections;

/**
 * The user goes on with the cloud synchronisation despite the newer protocol the server suggests: restarts it with
 * the suggestion ignored.
 */
public final class CloudProtocolClickListener implements DialogInterface.OnClickListener {
    public final CheckBox checkboxTips;
    public final Context context;
    public final DialogHost host;

    public CloudProtocolClickListener(CheckBox checkboxTips, Context context, DialogHost host) {
        this.checkboxTips = checkboxTips;
        this.context = context;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackgroundSyncService.start(this.context, true, Collections.singleton(SyncServiceType.BOOKARI_CLOUD), true);
    }
}
