package com.ixrovel.android.explorer;

import app.common.core.explorer.HeaderTitleObserver;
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
        FileEntry root = restrictedPath != null ? new LocalFile(new File(restrictedPath)) : startFolder;

        adapter = new FileExplorerAdapter(activity, adapterHost, root, true);

        adapter.selectionHelper = selectionHelper;
        adapter.selectionListener = this;
        final Button headerTitle = findTypedView(Button.class, R.id.header_title);
        adapter.registerAdapterDataObserver(new HeaderTitleObserver(adapter, headerTitle));

        adapter.setExtensionFilter(Collections.singletonList(fileExtension));
        adapter.setFileFilter(FileExplorerAdapter.Filetype.None);
    }

    @Override
    public FileEntry getStartFolder() {
        return startFolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String startPath = getActivity().getIntent().getExtras().getString("START_FOLDER");
        if (StringUtils.isNotEmpty(startPath)) {
            startFolder = new LocalFile(new File(startPath));
        } else {
            startFolder = new LocalFile(DeviceRoots.rootFile());
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        adapter.navigateTo(startFolder);
        adapter.history.clear();

        return view;
    }

    @Override
    public void onOpenFile(FileEntry fileEntry) {
        Intent intent = new Intent();

        intent.putExtra("SELECTED_FILE", fileEntry.path());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public boolean isOpenHandled(FileEntry fileEntry) {
        return false;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }
}
