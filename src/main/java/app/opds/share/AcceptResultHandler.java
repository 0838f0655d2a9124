/*
 * Reports invitation results to the user with a long toast in the handler's activity. A shared
 * book gets the share success or error text, and every other entry type gets the contact text.
 */
package app.opds.share;

import android.widget.Toast;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;

public class AcceptResultHandler extends InvitationClickHandler {
    public AcceptResultHandler(InvitationClickHandler.FeedActions feedActions, MnoActivity mnoActivity, MnoHttpClient mnoHttpClient) {
        super(feedActions, mnoActivity, mnoHttpClient);
    }

    @Override // app.opds.share.InvitationClickHandler
    public void onSuccess(OpdsEntry opdsEntry) {
        // Only SHARED_BOOK uses the share string; all other view types fall to the contact string.
        Toast.makeText(this.activity, opdsEntry.getDocumentViewType() == OpdsEntry.OpdsDocumentViewType.SHARED_BOOK ? R.string.share_accept_success : R.string.contact_accept_success, Toast.LENGTH_LONG).show();
    }

    @Override // app.opds.share.InvitationClickHandler
    public void onError(OpdsEntry opdsEntry) {
        Toast.makeText(this.activity, opdsEntry.getDocumentViewType() == OpdsEntry.OpdsDocumentViewType.SHARED_BOOK ? R.string.share_accept_error : R.string.contact_accept_error, Toast.LENGTH_LONG).show();
    }
}
