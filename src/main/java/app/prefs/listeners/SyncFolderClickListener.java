/*
 * Lets the user pick the cloud sync folder. It reads the stored folder, rewrites the ext prefix
 * into the device id, and compares the result with the install directory after normalising both.
 * If they match, the folder chooser opens at once. Otherwise a two-item dialog offers default or
 * choose, and FolderSelectionCallback handles the pick.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.cloud.activities.CloudSelectFolderActivity;
import com.ixrovel.android.view.MnoLinearLayoutManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.library.request.DeviceInfo;
import app.prefs.SqlPreferences;
import app.ui.AndroidUtils;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public final class SyncFolderClickListener implements View.OnClickListener {

    public final CloudSyncPreferences fragment;

    public SyncFolderClickListener(CloudSyncPreferences fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CloudSyncPreferences fragment = this.fragment;
        // The data store must be a SqlPreferences, as installed by BasePreferenceFragment, or this
        // cast throws.
        String syncFolder = ((SqlPreferences) fragment.getDataStore()).getValue("syncFolder");
        if (syncFolder == null) {
            syncFolder = null;
        }
        if (StringUtils.equals(syncFolder, "ext:/")) {
            syncFolder = "ext://";
        }
        if (StringUtils.startsWith(syncFolder, "ext://")) {
            syncFolder = syncFolder.replaceFirst("ext://", AndroidUtils.getDeviceId());
        }
        String installDirectory = DeviceInfo.getInstance().getInstallDirectory();
        char c = java.io.File.separatorChar;
        // Normalising without a trailing separator makes /a/b/ and /a/b compare equal, and a null
        // folder normalises to null.
        String normalize = FilenameUtils.normalizeNoEndSeparator(installDirectory);
        String normalize2 = FilenameUtils.normalizeNoEndSeparator(syncFolder);

        // A folder equal to the install directory skips the dialog and goes straight to the
        // chooser.
        if (StringUtils.equals(normalize, normalize2)) {
            Intent intent = new Intent(fragment.getActivity(), CloudSelectFolderActivity.class);
            intent.putExtra("FOLDER", syncFolder);
            fragment.startActivity(intent);
            return;
        }

        // Item order matters: FolderSelectionCallback treats index 0 as default and any other
        // index as choose.
        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(new FolderSelectionCallback(fragment, syncFolder));
        MaterialSimpleListItem.Builder defaultDirectory = new MaterialSimpleListItem.Builder(fragment.getActivity());
        defaultDirectory.content(fragment.getActivity().getString(R.string.default_));
        MaterialSimpleListItem defaultDirBean = defaultDirectory.build();

        adapter.add(defaultDirBean);
        // Each notify uses the index of the item just added, 0 for this one.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);

        MaterialSimpleListItem.Builder otherDirectory = new MaterialSimpleListItem.Builder(fragment.getActivity());
        otherDirectory.content(fragment.getActivity().getString(R.string.choose));
        MaterialSimpleListItem otherDirBean = otherDirectory.build();

        adapter.add(otherDirBean);
        // Here the new item sits at index 1.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(fragment.getActivity());
        dialogBuilder.title(R.string.sync_folder);
        MnoLinearLayoutManager layoutManager = new MnoLinearLayoutManager(fragment.getActivity(), 1, false);

        dialogBuilder.adapter(adapter, layoutManager);
        // The cancel button only closes the dialog; choices are handled by the list callback.
        dialogBuilder.negativeText(R.string.cancel_label);

        dialogBuilder.build().show();
    }
}
