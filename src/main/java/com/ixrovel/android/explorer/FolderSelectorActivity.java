/*
 * Hosts a FolderSelectorFragment, using the folder_selector layout and its toolbar. On every start
 * it fills that fragment's SD card spinner.
 */
package com.ixrovel.android.explorer;

import android.os.Bundle;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class FolderSelectorActivity extends AbsExplorerActivity {

    @Override
    public int getLayoutId() {
        return R.layout.folder_selector;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast requires the fragment in fragment_container to be a FolderSelectorFragment,
        // otherwise a ClassCastException is thrown.
        FolderSelectorFragment syncFragment = (FolderSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        syncFragment.sdCardSpinner.populate(false, false);
    }

    @Override
    public String getScreenName() {
        return "FolderSelector";
    }
}
