package app.prefs.listeners;

import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;

public final class FolderSelectionCallback implements MaterialSimpleListAdapter.Callback {

    public final CloudSyncPreferences fragment;

    public final String folder;

    public FolderSelectionCallback(CloudSyncPreferences fragment, String folder) {
        this.fragment = fragment;
        this.folder = folder;
    }
}
