package com.ixrovel.android.cloud.activities;

import android.os.Bundle;

import app.cloud.CloudServiceBase;
import app.cloud.ui.listeners.SelectFolderRunnable;

import com.ixrovel.android.explorer.FolderPickerActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * Picks the folder that the cloud synchronises the books into (started by the sync-folder preference with the current
 * folder in the extra "FOLDER"): the folder picker, opened at that folder and asking for a writable one; the chosen
 * folder becomes the sync folder of the cloud account.
 */
public class CloudSelectFolderActivity extends FolderPickerActivity {
    public CloudServiceBase syncManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String folder = getIntent().getStringExtra("FOLDER");
        if (folder != null) {
            getIntent().putExtra("START_FOLDER", folder);
        }
        getIntent().putExtra("WRITE_ACCESS", true);
        super.onCreate(savedInstanceState);
        this.syncManager = this.application.getPrinter();
        findViewById(R.id.select).setOnClickListener(view -> new SelectFolderRunnable(this, this.fileAdapter.currentRoot.path()).run());
    }

    @Override
    public String getScreenName() {
        return "CloudSelectFolder";
    }
}
