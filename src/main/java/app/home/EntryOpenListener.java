/*
 * Opens OpdsBookInfosActivity for a clicked gallery OPDS entry. Unlike OpdsEntryClickListener it
 * uses startActivity, so no result comes back to the home activity.
 */
package app.home;

import app.opds.gallery.GalleryController;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.opds.activities.OpdsBookInfosActivity;
import com.ixrovel.opds.model.OpdsEntry;

public final class EntryOpenListener implements GalleryController.ItemListener {
    public final HomeActivity activity;

    public EntryOpenListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onItemClick(OpdsEntry opdsEntry) {
        HomeActivity homeActivity = this.activity;
        homeActivity.startActivity(OpdsBookInfosActivity.createIntent(homeActivity, opdsEntry));
    }
}
