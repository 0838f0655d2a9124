/*
 * Opens a purchase link when a view is clicked. The view's tag is read as an OpdsTag, and the href
 * of its acquisition link is passed with the activity to MathUtils.DialogHelper.openLink.
 */
package app.opds.actions;

import app.eula.MathUtils;
import app.opds.model.OpdsFeed2;

import android.view.View;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.opds.model.OpdsEntry;

public class BuyClickListener implements View.OnClickListener {

    public final MnoActivity activity;
    /**
     * Mutable and may stay null, so onClick checks it before reading its title.
     */
    public OpdsFeed2 feed;

    public BuyClickListener(MnoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be an OpdsTag; any other tag type makes this cast throw
        // ClassCastException.
        OpdsTag tag = (OpdsTag) view.getTag();
        OpdsEntry entry = tag.entry;
        String title = feed != null ? feed.title : entry.title;
        String url = tag.acquisition.href;
        String message = "Buy " + entry + " => " + tag.acquisition;
        MathUtils.DialogHelper.openLink(url, activity);
    }
}
