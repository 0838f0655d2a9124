/*
 * Concrete handler with no overrides of its own, using AcceptResultHandler's toasts for both
 * outcomes.
 */
package app.opds.share;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.util.network.MnoHttpClient;

public class DefaultAcceptHandler extends AcceptResultHandler {
    public DefaultAcceptHandler(InvitationClickHandler.FeedActions feedActions, MnoActivity mnoActivity, MnoHttpClient mnoHttpClient) {
        super(feedActions, mnoActivity, mnoHttpClient);
    }
}
