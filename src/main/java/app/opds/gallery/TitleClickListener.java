/*
 * Opens the loader's feed URL when a gallery title is clicked. Inside an OpdsViewerActivity the
 * URL is loaded in place. From any other activity, a new OpdsViewerActivity is started with the
 * URL and the feed's title as the TITLE extra.
 */
package app.opds.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.opds.model.OpdsFeed2;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;

import java.util.Objects;

public final class TitleClickListener implements View.OnClickListener {
    public final OpdsFeedLoader state;
    public final Activity activity;
    public final OpdsFeed2 feed;

    public TitleClickListener(OpdsFeedLoader state, Activity activity, OpdsFeed2 opdsFeed) {
        this.state = state;
        this.activity = activity;
        this.feed = opdsFeed;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OpdsFeedLoader state = this.state;
        Activity activity = this.activity;
        OpdsFeed2 feed = this.feed;
        Objects.requireNonNull(state);
        // Loading in place reuses the current viewer instead of starting another one on top of it.
        if (activity instanceof OpdsViewerActivity) {
            ((OpdsViewerActivity) activity).loadUrl(state.feedUrl);
            return;
        }
        Intent intent = OpdsViewerActivity.createIntent(activity, state.feedUrl);
        intent.putExtra("TITLE", feed.title);
        activity.startActivity(intent);
    }
}
