/*
 * Activity that lets the user pick one file of a given extension from local storage. createIntent
 * packs the start folder, an optional restricted root, the extension and a title into extras,
 * which FilePickerFragment reads; onResume shows the title on the toolbar.
 */
package com.ixrovel.android.explorer;

import app.ui.DeviceRoots;

import android.content.Context;
import android.content.Intent;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;

/**
 * Activity where the user can select a file.
 */
public class FilePickerActivity extends AbsExplorerActivity {

    public static Intent createIntent(Context context, String rootPath, String restrictedPath, String fileTypes, String title) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        // Falls back to the device's default root when rootPath is null or no longer exists on
        // disk, so START_FOLDER always holds a path.
        if (rootPath != null && new File(rootPath).exists()) {
            intent.putExtra("START_FOLDER", rootPath);
        } else {
            intent.putExtra("START_FOLDER", DeviceRoots.getDefaultRoot().getAbsolutePath());
        }
        intent.putExtra("RESTRICTED_FOLDER", restrictedPath);
        intent.putExtra("EXTENSION", fileTypes);
        // Title is the localized search label, a space, then the caller's title, e.g. title "EPUB"
        // gives the label followed by " EPUB".
        intent.putExtra("TITLE", context.getString(R.string.search_label) + " " + title);

        return intent;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getExtras is non-null only when the activity was started with extras, as createIntent
        // does; the null check covers a missing TITLE.
        String title = getIntent().getExtras().getString("TITLE");
        if (title != null) {
            appCompatToolbar.setTitle(title);
        }
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_picker;
    }

    @Override
    public String getScreenName() {
        return "FolderSelector";
    }
}
