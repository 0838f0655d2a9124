/*
 * Pairs an API error with the dialog host that reports it, and keeps the host's Context from
 * construction time.
 */
package app.cloud.login;

import app.device.ids.DialogHost;
import app.sync.ResponseApiError;

import android.content.Context;

public class CloudLoginRequest {
    public final ResponseApiError error;
    public final Context context;
    public final DialogHost host;

    public CloudLoginRequest(DialogHost c, ResponseApiError aError) {
        host = c;
        context = c.getContext();
        error = aError;
    }

}
