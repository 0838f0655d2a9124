package app.common.core.explorer;

import app.explorer.filesystem.FileEntry;

/** Told by the file explorer's adapter of what the user opens and selects. */
public interface ExplorerListener {
    /** The listener that does nothing: folders are opened in the explorer, files are ignored. */
    ExplorerListener NONE = new ExplorerListener() {
        @Override
        public boolean onDirectoryChanged(FileEntry folder) {
            return false;
        }

        @Override
        public void onOpenFile(FileEntry file) {
        }

        @Override
        public void onSelectionChanged() {
        }
    };

    /** A folder is being opened; true if the listener handled it (the explorer then stays where it is). */
    boolean onDirectoryChanged(FileEntry folder);

    void onOpenFile(FileEntry file);

    void onSelectionChanged();
}
