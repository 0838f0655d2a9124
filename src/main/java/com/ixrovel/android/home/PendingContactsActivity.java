package com.ixrovel.android.home;

import android.content.Intent;
import android.view.Menu;

import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;

/**
 * The contact requests waiting for an answer: the feed at the "URL" extra (an authenticated cloud url).
 * Answers reload the feed; going back then tells the caller (result OK) that the contacts changed.
 */
public class PendingContactsActivity extends OpdsViewerActivity {
    public boolean feedReloaded = false;

    @Override
    public EmptyListArea getEmptyListArea() {
        return EmptyListArea.PENDING_CONTACTS_RESULT;
    }

    @Override
    public void pushCurrentDocument() {
    }

    @Override
    public void onStart() {
        super.onStart();
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            reloadFeed();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void reloadFeed() {
        this.feedReloaded = true;
        loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void onBackPressed() {
        if (this.feedReloaded) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public String getScreenName() {
        return "PendingContacts";
    }
}
