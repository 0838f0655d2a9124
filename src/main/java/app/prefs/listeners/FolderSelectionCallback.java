/*
 * Handles the choice in the sync folder dialog shown by SyncFolderClickListener. Index 0 writes
 * the install directory as the sync folder; any other index opens CloudSelectFolderActivity with
 * the current folder.
 */
package app.prefs.listeners;

import android.content.Intent;

import app.library.request.DeviceInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.ixrovel.android.cloud.activities.CloudSelectFolderActivity;

public final class FolderSelectionCallback implements MaterialSimpleListAdapter.Callback {

    public final CloudSyncPreferences fragment;

    public final String folder;

    public FolderSelectionCallback(CloudSyncPreferences fragment, String folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    /** The first item puts the sync folder back to the default one (the install directory), the second lets the user choose. */
    @Override
    public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
        // The dialog closes before either action, so it is not left open behind the chooser.
        dialog.dismiss();
        if (index == 0) {
            // The folder is written straight into the account manager's preferences, with no
            // chooser.
            this.fragment.accountManager.preferences.setSyncFolder(DeviceInfo.getInstance().getInstallDirectory());
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), CloudSelectFolderActivity.class);
            // The folder this callback was built with is passed under the key FOLDER.
            intent.putExtra("FOLDER", this.folder);
            this.fragment.startActivity(intent);
        }
    }
}
