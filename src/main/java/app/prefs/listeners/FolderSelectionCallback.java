package app.prefs.listeners;

public final class FolderSelectionCallback implements a.b.a.o.a_2.a_3 {

    public final CloudSyncPreferences fragment;

    public final String folder;

    public FolderSelectionCallback(CloudSyncPreferences fragment, String folder) {
        this.fragment = fragment;
        this.folder = folder;
    }
}
