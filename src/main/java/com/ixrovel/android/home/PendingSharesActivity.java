/*
 * Shows an OPDS feed of shared entries by reusing the viewer activity with a SharedFeedAdapter
 * whose three link listeners are handlers built over the viewer's HTTP client. Opening an entry's
 * details starts a child screen for a result. An OK result reloads the feed from the URL extra of
 * the launching intent and sets feedReloaded, so leaving with back reports RESULT_OK to this
 * screen's own caller.
 */
package com.ixrovel.android.home;

import app.home.PendingSharesEntryClickListener;
import app.opds.adapter.SharedFeedAdapter;
import app.opds.share.AcceptResultHandler;
import app.opds.share.DeclineResultHandler;
import app.opds.share.DefaultAcceptHandler;
import app.opds.share.InvitationClickHandler;
import app.opds.model.OpdsFeed2;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.opds.activities.OpdsBookInfosActivity;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;

public class PendingSharesActivity extends OpdsViewerActivity implements InvitationClickHandler.FeedActions {
    /**
     * Set by reloadFeed and never cleared here; onBackPressed turns it into a RESULT_OK for the
     * caller.
     */
    public boolean feedReloaded = false;

    // Request code used when opening the book details screen.
    public int getRequestCode2() {
        return 1;
    }

    @Override
    public EmptyListArea getEmptyListArea() {
        return EmptyListArea.PENDING_SHARES_RESULT;
    }

    @Override
    public View.OnClickListener createEntryClickListener() {
        return new PendingSharesEntryClickListener(this);
    }

    @Override
    public OpdsFeedRecyclerViewAdapter createAdapter(MnoActivity mnoActivity, Context context, OpdsFeed2 opdsFeed2, OpdsFeedRecyclerViewAdapter.OnLoadMoreListener onLoadMoreListener, boolean z) {
        // The activity is passed twice to each handler, once as the context and once as the
        // FeedActions callback, so each handler can act on this screen. The z flag is not used.
        OpdsFeedRecyclerViewAdapter sharedFeedAdapter = new SharedFeedAdapter(mnoActivity, context, opdsFeed2, onLoadMoreListener);
        MnoHttpClient httpClient = this.opdsClient.httpClient;
        AcceptResultHandler acceptResultHandler = new AcceptResultHandler(this, this, httpClient);
        DeclineResultHandler declineResultHandler = new DeclineResultHandler(this, this, httpClient);
        DefaultAcceptHandler defaultAcceptHandler = new DefaultAcceptHandler(this, this, httpClient);
        sharedFeedAdapter.detailListener = acceptResultHandler;
        sharedFeedAdapter.secondLinkListener = declineResultHandler;
        sharedFeedAdapter.thirdLinkListener = defaultAcceptHandler;
        return sharedFeedAdapter;
    }

    @Override
    public void refreshDrawer() {
        // Keeps the end drawer locked closed.
        this.drawerController.drawer.setDrawerLockMode(1, 8388613);
    }

    @Override
    public void pushCurrentDocument() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set again on every start, so the up arrow is back whenever the screen returns to the
        // foreground.
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void showBookInfos(OpdsEntry opdsEntry) {
        startActivityForResult(OpdsBookInfosActivity.createIntent(this, opdsEntry), getRequestCode2());
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only an OK (-1) result from the details screen opened by showBookInfos triggers a
        // reload; every other result goes to the viewer's own handling.
        if (i == getRequestCode2() && i2 == -1) {
            reloadFeed();
        } else {
            super.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.feedReloaded) {
            setResult(-1);
        }
        super.onBackPressed();
    }

    @Override
    public void reloadFeed() {
        // The flag is set before loading, and the URL is read again from the launching intent on
        // each reload, so every reload fetches the same feed.
        this.feedReloaded = true;
        loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    @Override
    public String getDocumentTitle() {
        return getString(R.string.my_friends_recommend).toUpperCase();
    }
}
