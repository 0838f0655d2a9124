/*
 * Lets the user pick a folder by browsing storage in a grid list and reports the choice to the
 * hosting context, which must implement CloudFolderListener. onAttach stores that listener, and
 * onCreateView uses it for the starting path, so attach must come first. onCreateView wires a
 * FileExplorerAdapter to the recycler view, a header observer and a storage spinner. onClick then
 * reads the adapter's current root and the spinner's storage type, or the listener's own path with
 * the DEFAULT type, and hands them back through onCloudFolderSelected.
 */
package com.ixrovel.android.explorer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.cloud.sync.CloudFolderListener;
import app.common.core.explorer.ExplorerListener;
import app.explorer.SelectionHeaderHolder;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.explorer.filesystem.SdcardEntry;
import app.explorer.ui.SdcardSpinner;
import app.ui.ViewUtils;

import com.ixrovel.android.explorer.model.SdcardType;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.selection.recycler.multi.AdapterHost;
import app.library.filter.BaseFragment;

/**
 * A folder picker fragment for use in other activities.
 */

public class FolderPickerFragment extends BaseFragment implements ExplorerListener {

    /**
     * Tracks the folder being browsed; onClick reads its currentRoot as the selected path.
     */
    public FileExplorerAdapter fileAdapter;
    public EmptyRecyclerView recyclerView;
    public View rootView;
    public CloudFolderListener listener;
    /**
     * Holds the storage spinner and its entries list, which onClick indexes by the spinner's
     * selected position.
     */
    public SdcardSpinner sdCardHelper;
    public MnoActivity activity;

    @Override
    public boolean onDirectoryChanged(FileEntry folder) {
        // Moves the list back to the top so a newly opened folder is not shown at the previous
        // scroll offset.
        recyclerView.getLayoutManager().scrollToPosition(0);
        return false;
    }

    @Override
    public void onOpenFile(FileEntry file) {
    }

    @Override
    public void onSelectionChanged() {
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MnoActivity) getActivity();
        // Casting here throws ClassCastException if the host does not implement
        // CloudFolderListener, so a wrong host fails at attach time, not on the first click.
        listener = (CloudFolderListener) context;
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.select:
                // Uses whatever folder the adapter is showing now, not the folder the picker
                // started in.
                String path = fileAdapter.currentRoot.path();
                // fall back to the first storage when nothing is selected in the spinner
                SdcardEntry selected = sdCardHelper.spinner.getSelectedItemPosition() >= 0
                        ? sdCardHelper.entries.get(sdCardHelper.spinner.getSelectedItemPosition())
                        : sdCardHelper.entries.get(0);
                SdcardType type = selected.type;
                listener.onCloudFolderSelected(path, type);
                break;
            case R.id.select_default:
                // Returns the listener's own folder path unchanged, ignoring any browsing done in
                // the list.
                listener.onCloudFolderSelected(listener.getFolderPath(), SdcardType.DEFAULT);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.folder_picker_fragment, container, false);

        recyclerView = (EmptyRecyclerView) findView(R.id.gridview);
        recyclerView.setGridLayoutManager(
                1,
                R.dimen.ListGridViewColumnWidth, 1);

        // Depends on listener having been set in onAttach; browsing starts from the folder path
        // the host supplies.
        LocalFile startFile = new LocalFile(new File(listener.getFolderPath()));
        fileAdapter = new FileExplorerAdapter(this.activity, new AdapterHost(), startFile, true);

        fileAdapter.setSelectionListener(this);

        TextView headerTitle = (TextView) findView(R.id.header_title);
        View selectDefaultFolder = findView(R.id.select_default_folder_header);
        fileAdapter.registerAdapterDataObserver(new SelectionHeaderHolder(fileAdapter, headerTitle, selectDefaultFolder));
        List<String> noFilters = Collections.emptyList();
        fileAdapter.setExtensionFilter(noFilters);

        recyclerView.setAdapter(fileAdapter);

        // Both buttons go through onClick, which tells them apart by view id.
        ViewUtils.observeClicks(findView(R.id.select), this::onClick);
        ViewUtils.observeClicks(findView(R.id.select_default), this::onClick);

        // Built after fileAdapter because the spinner is given the adapter.
        sdCardHelper = new SdcardSpinner((Spinner) findView(R.id.sd_card_spinner), fileAdapter);
        sdCardHelper.populate(true, true);

        return rootView;
    }

}
