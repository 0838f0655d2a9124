package app.common.core.explorer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import app.explorer.ModelGetter;
import app.explorer.PathHeaderHolder;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.explorer.ui.SdcardSpinner;
import app.geometry.SelectionModeHelper;
import app.library.filter.BaseFragment;
import app.selection.recycler.multi.AdapterHost;
import app.ui.DeviceRoots;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.ixrovel.android.explorer.FileExplorerAdapter;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * Base of the file explorer fragments: a list of the files of one folder (FileExplorerAdapter) with the folder's path
 * as header, the choice of the storage (SdcardSpinner) and, for the fragments with a context menu, a selection mode.
 */
public abstract class SyncTaskCallback extends BaseFragment implements ExplorerListener {
    public MnoActivity activity;
    public FileExplorerAdapter fileAdapter;
    public final AdapterHost adapterHost = new AdapterHost();
    public SelectionModeHelper selectionHelper;
    public SdcardSpinner sdCardSpinner;
    public EmptyRecyclerView recyclerView;

    public abstract int getLayoutId();

    public int getMenuId() {
        return 0;
    }

    public boolean hasContextMenu() {
        return false;
    }

    public boolean isMultiSelect() {
        return true;
    }

    public boolean onMenuItemSelected(int itemId) {
        return false;
    }

    /** The folder shown first. */
    public FileEntry getInitialFolder() {
        return new LocalFile(DeviceRoots.getDefaultRoot());
    }

    /** The root of the explorer's adapter. */
    public FileEntry getStartFolder() {
        return getInitialFolder();
    }

    public <T extends View> T findTypedView(Class<T> clazz, int id) {
        return findView(clazz, id);
    }

    public void setupAdapter() {
        this.fileAdapter = new FileExplorerAdapter(this.activity, this.adapterHost, getStartFolder(), true);
        this.fileAdapter.selectionHelper = this.selectionHelper;
        this.fileAdapter.setSelectionListener(this);
        TextView headerTitle = findTypedView(TextView.class, R.id.header_title);
        if (headerTitle != null) {
            this.fileAdapter.registerAdapterDataObserver(new PathHeaderHolder(this.fileAdapter, headerTitle));
        }
    }

    public void configureAdapter() {
    }

    /** Lists the current folder again. */
    public void refresh() {
        if (this.fileAdapter != null) {
            this.fileAdapter.loadCurrentRoot();
        }
    }

    /** Goes up one folder (ending the selection mode first); false when there is nothing to go back to. */
    public boolean handleBack() {
        if (this.selectionHelper != null && this.selectionHelper.isSelectionActive()) {
            return this.selectionHelper.exitSelectionMode();
        }
        return this.fileAdapter != null && this.fileAdapter.navigateUp();
    }

    @Override
    public boolean onDirectoryChanged(FileEntry folder) {
        return false;
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MnoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(getLayoutId(), container, false);
        if (hasContextMenu() && isMultiSelect()) {
            this.selectionHelper = new SelectionModeHelper(this.activity, this.adapterHost, new ModelGetter(this), new MenuCallback(this));
        }
        setupAdapter();
        configureAdapter();
        this.recyclerView = findTypedView(EmptyRecyclerView.class, R.id.gridview);
        if (this.recyclerView != null) {
            this.recyclerView.setGridLayoutManager(1, R.dimen.ListGridViewColumnWidth, 1);
            this.recyclerView.setAdapter(this.fileAdapter);
        }
        this.sdCardSpinner = new SdcardSpinner(findTypedView(Spinner.class, R.id.sd_card_spinner), this.fileAdapter);
        return this.view;
    }

    /** The selection mode's action bar: the fragment's context menu, its items handed to onMenuItemSelected. */
    public static class MenuCallback extends ModalMultiSelectorCallback {
        public final SyncTaskCallback fragment;

        public MenuCallback(SyncTaskCallback fragment) {
            super(fragment.adapterHost);
            this.fragment = fragment;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            super.onCreateActionMode(actionMode, menu);
            actionMode.getMenuInflater().inflate(this.fragment.getMenuId(), menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            return this.fragment.onMenuItemSelected(menuItem.getItemId());
        }
    }
}
