/*
 * Opens OpdsBookInfosActivity for the OpdsEntry held in the clicked view's tag. The request code
 * comes from the activity's getRequestCode2, so the result returns to PendingSharesActivity. Views
 * without such a tag are ignored.
 */
package app.home;

import android.view.View;

import com.ixrovel.android.home.PendingSharesActivity;
import com.ixrovel.android.opds.activities.OpdsBookInfosActivity;
import com.ixrovel.opds.model.OpdsEntry;

public final class PendingSharesEntryClickListener implements View.OnClickListener {
    public final PendingSharesActivity activity;

    public PendingSharesEntryClickListener(PendingSharesActivity pendingSharesActivity) {
        this.activity = pendingSharesActivity;
    }

    @Override
    public void onClick(View view) {
        PendingSharesActivity pendingSharesActivity = this.activity;
        if (view.getTag() == null || !(view.getTag() instanceof OpdsEntry)) {
            return;
        }
        pendingSharesActivity.startActivityForResult(OpdsBookInfosActivity.createIntent(pendingSharesActivity, (OpdsEntry) view.getTag()), pendingSharesActivity.getRequestCode2());
    }
}
