package app.ui;

import android.content.Context;

import app.device.ids.DialogHost;
import app.library.request.QueryCriteria;
import app.storage.share.ShareIntents;

/** Opens the system's share chooser for a share request; the work is done by ShareIntents. */
public final class ShareLauncher {

    private ShareLauncher() {
    }

    public static void launch(DialogHost host, QueryCriteria request) {
        ShareIntents.INSTANCE.share(host, request);
    }

    public static void share(DialogHost host, QueryCriteria request) {
        ShareIntents.INSTANCE.share(host, request);
    }

    /** Title of a share of several items: "count title". */
    public static String buildTitle(Context context, int count, String title) {
        return ShareIntents.INSTANCE.shareTitle(context, count, title);
    }
}
