/*
 * Row holder for the file explorer list that keeps the FileEntry it shows and defers selection and
 * click decisions to FileExplorerAdapter. The icon, filename and infos views are assigned by
 * FileExplorerViewHolder_ViewBinding.
 */
package com.ixrovel.android.explorer;

import app.explorer.filesystem.FileEntry;
import app.geometry.SelectionCallbacks;
import app.selection.recycler.multi.AdapterHost;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrovel.android.library.ui.adapters.ViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class FileExplorerViewHolder extends ViewHolder {
    /**
     * Kept typed as FileExplorerAdapter so the overrides below can call isSelectable and openItem.
     */
    private final FileExplorerAdapter adapter;
    public int position;
    /**
     * Must be assigned before clicks or selection checks, since both hand it to the adapter
     * unchanged.
     */
    public FileEntry file;
    @BindView(R.id.cover) public ImageView icon;
    @BindView(R.id.filename) public TextView filename;
    @BindView(R.id.infos) public TextView infos;

    public FileExplorerViewHolder(FileExplorerAdapter adapter, SelectionCallbacks selectionHelper, View itemView, AdapterHost styleProvider) {
        super(adapter, selectionHelper, itemView, styleProvider);
        this.adapter = adapter;
    }

    @Override
    public boolean isItemSelectable() {
        return adapter.isSelectable(file);
    }

    @Override
    public void viewClicked(View view) {
        adapter.openItem(file);
    }
}
