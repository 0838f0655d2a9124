/*
 * Browses folders only, with selection enabled. Choosing the add menu item registers every
 * selected folder with FolderManagerActivity.addNewPath and then finishes the hosting activity.
 * The folder shown when the fragment stops is kept in a static field. It is reopened next time if
 * it still exists, otherwise browsing starts at the device's default root.
 */
package com.ixrovel.android.explorer;

import app.common.core.explorer.SyncTaskCallback;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.ui.DeviceRoots;

import com.ixrovel.android.library.activities.FolderManagerActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class FolderSelectorFragment extends SyncTaskCallback {

    /**
     * Static, so the last shown folder outlives this fragment instance and is shared by every
     * instance.
     */
    public static FileEntry savedFolder;

    @Override
    public int getMenuId() {
        return R.menu.menu_folder_selector_context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.folder_selector_fragment;
    }

    @Override
    public void configureAdapter() {
        super.configureAdapter();
        // Files are hidden and multi-selection is switched on so the add action can take several
        // folders at once.
        fileAdapter.setFileFilter(FileExplorerAdapter.Filetype.Folders);
        fileAdapter.selectionEnabled = true;
    }

    /**
     * Root folder, or last shown folder, if it still exists.
     */
    @Override
    public FileEntry getInitialFolder() {
        if (savedFolder != null && savedFolder.exists()) {
            return savedFolder;
        } else {
            return new LocalFile(DeviceRoots.getDefaultRoot());
        }
    }

    @Override
    public boolean hasContextMenu() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(final int itemId) {
        if (itemId == R.id.add_btn) {
            // Each selected folder is added by its display path; an empty selection adds nothing,
            // but the activity still finishes.
            for (FileEntry folder : fileAdapter.getSelectedItems()) {
                FolderManagerActivity.addNewPath(folder.displayPath());
            }
            activity.finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remembers the folder on screen so getInitialFolder can reopen it later.
        savedFolder = fileAdapter.currentRoot;
    }

    @Override
    public boolean onDirectoryChanged(FileEntry folder) {
        return false;
    }

    @Override
    public void onOpenFile(FileEntry file) {
    }
}
