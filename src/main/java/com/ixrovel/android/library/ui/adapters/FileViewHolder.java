package com.ixrovel.android.library.ui.adapters;

import com.bignerdranch.android.multiselector.MultiSelector;

import android.view.View;
import android.widget.TextView;

import app.main.reader.files.importing.ImportableFile;
import app.main.reader.library.list.AdapterCallbacks;
import app.ui.TreeNode;
import app.main.reader.library.ui.adapters.ImportBookAdapter;

import butterknife.BindView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class FileViewHolder extends SimpleSelectViewHolder {
    private static final String TAG = "FileViewHolder";
    private final ImportBookAdapter importBookAdapter;
    public TreeNode<ImportableFile> file;
    @BindView(R.id.filename)
    public TextView filenameView;
    @BindView(R.id.folder)
    public TextView folderView;

    public FileViewHolder(ImportBookAdapter importBookAdapter, AdapterCallbacks callbacks, View view, MultiSelector multiSelector) {
        super(importBookAdapter, callbacks, view, multiSelector);
        this.importBookAdapter = importBookAdapter;
    }

    @Override
    public void updateActionBarTitle(int cntChecked) {
        super.updateActionBarTitle(cntChecked);
        this.importBookAdapter.hostRef.get().onSelectionChanged();
    }
}
