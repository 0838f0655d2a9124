/*
 * On each click, scans folders with a new FolderImporter. The importer is built from the
 * application's book importer and a fresh ImportFinishedCallback, an inner class of HomeActivity
 * created with null.
 */
package app.home;

import app.book.importer.FolderImporter;

import android.view.View;

import com.ixrovel.android.home.HomeActivity;

public final class SyncClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public SyncClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        HomeActivity homeActivity = this.activity;
        new FolderImporter(homeActivity, homeActivity.application.getBookImporter(), homeActivity.new ImportFinishedCallback(null)).scanFolders();
    }
}
