/*
 * Opens OpdsBookInfosActivity for the OPDS entry stored as the clicked view's tag, using request
 * code 1 so the result returns to the home activity. Clicks on views without an OpdsEntry tag are
 * ignored.
 */
package app.home;

import android.view.View;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.opds.activities.OpdsBookInfosActivity;
import com.ixrovel.opds.model.OpdsEntry;

public final class OpdsEntryClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public OpdsEntryClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        HomeActivity homeActivity = this.activity;
        if (view.getTag() == null || !(view.getTag() instanceof OpdsEntry)) {
            return;
        }
        homeActivity.startActivityForResult(OpdsBookInfosActivity.createIntent(homeActivity, (OpdsEntry) view.getTag()), 1);
    }
}
