/*
 * On click, opens the cloud upgrade page. The URL is built from the cloud base URL with the
 * subscription/upgrade path, plus the params shared with the dialog. Those params come from
 * SyncApiErrorReceiver and hold the account id and, when stored, the token.
 */
package app.sync.dialog.action;

import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.files.UrlBuilder;
import app.sync.SynchroUrls;

import android.content.DialogInterface;

import java.util.Map;

    public final class UpgradeClickListener implements DialogInterface.OnClickListener {

    public final DialogHost host;

    public final Map<String, Object> params;

    public UpgradeClickListener(DialogHost host, Map<String, Object> params) {
        this.host = host;
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UrlBuilder urlBuilder = new UrlBuilder(SynchroUrls.cloudUrl);
        urlBuilder.addPath("subscription/upgrade");
        SynchroUrls.addParams(urlBuilder, params);
        MathUtils.DialogHelper.openUrl(SynchroUrls.toUrl(urlBuilder), host.getContext());
    }
}
