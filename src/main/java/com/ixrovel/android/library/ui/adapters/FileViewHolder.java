/*
 * Holds one file row of an import list, with its selectable file entry and its filename and folder
 * text views. When the selection count changes, the base class updates the action bar title first.
 * The holder then asks the adapter's current selection object to refresh its state.
 */
package com.ixrovel.android.library.ui.adapters;

import com.bignerdranch.android.multiselector.MultiSelector;

import android.view.View;
import android.widget.TextView;

import app.explorer.filesystem.FileEntry;
import app.library.model.SelectableEntry;
import app.geometry.SelectionCallbacks;
import app.library.adapters.FileAdapter;

import butterknife.BindView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class FileViewHolder extends ViewHolder {
    private static final String TAG = "FileViewHolder";
    private final FileAdapter importBookAdapter;
    public SelectableEntry<FileEntry> file;
    @BindView(R.id.filename)
    public TextView filenameView;
    @BindView(R.id.folder)
    public TextView folderView;

    public FileViewHolder(FileAdapter importBookAdapter, SelectionCallbacks callbacks, View view, MultiSelector multiSelector) {
        super(importBookAdapter, callbacks, view, multiSelector);
        this.importBookAdapter = importBookAdapter;
    }

    @Override
    public void updateActionBarTitle(int cntChecked) {
        super.updateActionBarTitle(cntChecked);
        // The selection object is fetched from the supplier on every call rather than stored, so
        // whatever object the supplier returns at that moment is the one refreshed.
        this.importBookAdapter.selectionSupplier.get().refreshState();
    }
}
