/*
 * Folder-browsing fragment narrowed to picking one file: it reads the start folder, optional
 * restricted root and extension from the hosting activity's extras, lists files matching that
 * extension, and returns the chosen path as the SELECTED_FILE result. onCreate resolves
 * startFolder before the parent's creation, and onCreateView then navigates there with an empty
 * history.
 */
package com.ixrovel.android.explorer;

import app.explorer.PathHeaderHolder;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.ui.DeviceRoots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

public class FilePickerFragment extends FolderSelectorFragment {

    public FileEntry startFolder;

    @Override
    public void setupAdapter() {
        String restrictedPath = activity.getIntent().getExtras().getString("RESTRICTED_FOLDER");
        String fileExtension = activity.getIntent().getExtras().getString("EXTENSION");
        // With RESTRICTED_FOLDER set, the adapter is rooted at that folder instead of at the start
        // folder.
        FileEntry root = restrictedPath != null ? new LocalFile(new File(restrictedPath)) : startFolder;

        fileAdapter = new FileExplorerAdapter(activity, adapterHost, root, true);

        fileAdapter.selectionHelper = selectionHelper;
        fileAdapter.selectionListener = this;
        final Button headerTitle = findTypedView(Button.class, R.id.header_title);
        // The path header button is kept in step with the current folder by observing adapter data
        // changes.
        fileAdapter.registerAdapterDataObserver(new PathHeaderHolder(fileAdapter, headerTitle));

        // The filter holds exactly the one EXTENSION value; if that extra is missing the list
        // holds a single null.
        fileAdapter.setExtensionFilter(Collections.singletonList(fileExtension));
        fileAdapter.setFileFilter(FileExplorerAdapter.Filetype.None);
    }

    @Override
    public FileEntry getStartFolder() {
        return startFolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resolved before super.onCreate so startFolder is already set for the parent; an empty or
        // missing START_FOLDER falls back to the device's default root.
        String startPath = getActivity().getIntent().getExtras().getString("START_FOLDER");
        if (StringUtils.isNotEmpty(startPath)) {
            startFolder = new LocalFile(new File(startPath));
        } else {
            startFolder = new LocalFile(DeviceRoots.getDefaultRoot());
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Navigating to the start folder and then clearing history makes it the first step, so
        // back does not return to where the adapter began, such as a restricted root.
        fileAdapter.navigateTo(startFolder);
        fileAdapter.history.clear();

        return view;
    }

    @Override
    public void onOpenFile(FileEntry fileEntry) {
        // The result carries only the entry's path under SELECTED_FILE, and the activity closes
        // right after with RESULT_OK.
        Intent intent = new Intent();

        intent.putExtra("SELECTED_FILE", fileEntry.path());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public boolean onDirectoryChanged(FileEntry fileEntry) {
        return false;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }
}
