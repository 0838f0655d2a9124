/*
 * Lists a directory's entries in a RecyclerView, lets the user move through folders, and filters
 * entries by type and extension for selection. Moving to a folder always goes through navigateTo,
 * which sets currentRoot and starts a FileListLoader. The loader reads the children on a worker
 * thread, then swaps the adapter's items on the UI thread and leaves selection mode. Binding and
 * selection checks read the shared items list, fileFilter and excludedItems. The history stack
 * records folders entered through openItem, and navigateUp pops it.
 */
package com.ixrovel.android.explorer;

import app.eula.MathUtils.DialogHelper;
import app.common.core.explorer.ExplorerListener;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.explorer.filesystem.PlaceholderFile;
import app.explorer.filesystem.SdcardEntry;
import app.geometry.SelectionModeHelper;
import app.device.ids.DialogHost;
import app.library.adapters.BaseItemAdapter;
import app.ui.AndroidUtils;
import app.ui.LoadingTask;
import app.ui.ViewUtils;
import app.theme2.ItemComparator;
import app.theme2.Validator;
import app.selection.recycler.multi.AdapterHost;
import util.text.TextUtils2;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.ui.adapters.ViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;

import io.reactivex.rxjava3.core.Observable;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

public class FileExplorerAdapter extends BaseItemAdapter {
    public final MnoActivity activity;
    public final boolean showParentEntry;
    public final FileEntry rootFolder;
    public ExplorerListener selectionListener;
    public Validator<FileEntry> fileFilter;
    public List<SdcardEntry> excludedItems;
    public List<String> extensionFilter;
    public FileEntry currentRoot;
    public LayoutInflater inflater;
    public final Stack<FileEntry> history;
    public SelectionModeHelper selectionHelper;

    /**
     * Read only in onCreateViewHolder, so it must be set before the first view holders are
     * created.
     */
    public boolean selectionEnabled;

    public FileExplorerAdapter(MnoActivity activity, AdapterHost styleProvider, FileEntry root, boolean showParentEntry) {
        super(new ArrayList<>(), styleProvider);
        this.activity = activity;
        // Runs before the fields below are set so that fileFilter and selectionListener are never
        // null; a null filter becomes Filetype.None, which accepts no entry.
        setFileFilter(null);
        setSelectionListener(null);
        this.showParentEntry = showParentEntry;
        this.rootFolder = root;
        inflater = LayoutInflater.from(activity);
        // Starts loading at once; extensionFilter is still null here, so this first listing shows
        // every entry that is not hidden.
        navigateTo(rootFolder);
        history = new Stack<>();
    }

    @Override
    public int countItems() {
        // Counts only entries that pass isSelectable, so the ".." row, unreadable entries and
        // entries rejected by fileFilter are left out of the total.
        int count = 0;

        for (int i = 0; i < items.size(); i++) {
            FileEntry item = getItem(i);

            if (item != null && isSelectable(item)) {
                count++;
            }
        }

        return count;
    }

    @Override
    public boolean isSelectable(int position) {
        FileEntry item = getItem(position);
        return item != null && isSelectable(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so selection state refers to positions in the current list; onSuccess
        // leaves selection mode when the list is replaced.
        return position;
    }

    @Override
    public FileEntry getItem(int position) {
        // A position past the end gets a new PlaceholderFile for rootFolder instead of null, so
        // callers get an entry even while the list is being swapped.
        if (items.size() > position) {
            return (FileEntry) items.get(position);
        } else {
            return new PlaceholderFile(rootFolder);
        }
    }

    public List<FileEntry> getSelectedItems() {
        List<FileEntry> selectedFiles = new ArrayList<>();

        // Asks the style provider, by position and id, which rows are selected, and returns their
        // entries in list order.
        for (int position = 0; position < getItemCount(); position++) {
            if (styleProvider.isSelected(position, getItemId(position))) {
                selectedFiles.add(getItem(position));
            }
        }

        return selectedFiles;
    }

    public String getCurrentRootPath() {
        return currentRoot != null ? currentRoot.displayPath() : "";
    }

    public final boolean isExcluded(FileEntry fileEntry) {
        if (excludedItems != null) {
            // Matches by path string, so an excluded entry acts as an upper bound: navigateUp
            // stops there and the loader adds no ".." row inside it.
            for (SdcardEntry e : excludedItems) {
                if (TextUtils2.equalsSafe(e.file.path(), fileEntry.path())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSelectable(FileEntry fileEntry) {
        final boolean readable = fileEntry.isWritable() || fileEntry.isReadable();

        // With the default Filetype.None filter this is always false, so no entry can be selected
        // until a real filter is set.
        return !fileEntry.shortName().equals("..") && readable && fileFilter.isValid(fileEntry);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewHolder((FileExplorerViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        onBindViewHolder((FileExplorerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.explorer_item, parent, false);

        FileExplorerViewHolder holder = new FileExplorerViewHolder(this, selectionHelper, view, selectionEnabled ? (AdapterHost) styleProvider : null);
        ButterKnife.bind(holder, view);
        // Keeps the layout's original text colours on the view so onBindViewHolder can restore
        // them after the row has been shown disabled.
        holder.filename.setTag(holder.filename.getTextColors());
        view.setTag(holder);

        return holder;
    }

    public void loadCurrentRoot() {
        new FileListLoader(this, currentRoot).execute(activity);
    }

    public boolean navigateUp() {
        // An excluded folder is treated as a top level, so going up from it is refused and returns
        // false.
        if (isExcluded(currentRoot)) return false;

        FileEntry parentFile = currentRoot.parent();
        if (parentFile != null) {
            // Going up undoes one step recorded by openItem; the stack may already be empty when
            // the current root was reached through navigateTo alone.
            if (!history.isEmpty()) {
                history.pop();
            }

            navigateTo(parentFile);
            return true;
        } else {
            return false;
        }
    }

    public void onBindViewHolder(final FileExplorerViewHolder holder, final int position) {
        holder.file = getItem(position);
        holder.position = position;

        holder.filename.setText(holder.file.shortName());

        ViewUtils.setVisibleOrGone(holder.infos, holder.file.isFile());
        holder.infos.setText(holder.file.describe(activity));
        @DrawableRes int icon;

        final FileEntry file = holder.file;
        // Checks run in order: the ".." row first, then folders, then a lowercased name ending
        // test, so "Book.PDF" gets the PDF icon.
        if (file.shortName().equals("..")) {
            icon = R.drawable.ic_list_folder_parent;
        } else if (file.isDirectory()) {
            icon = R.drawable.ic_list_folder;
        } else if (file.getName().toLowerCase().endsWith(Mimetypes.EPUB.extension)) {
            icon = R.drawable.list_file_epub;
        } else if (file.getName().toLowerCase().endsWith(Mimetypes.PDF.extension)) {
            icon = R.drawable.list_file_pdf;
        } else if (file.getName().toLowerCase().endsWith(Mimetypes.ACSM.extension)) {
            icon = R.drawable.list_file_acsm;
        } else if (file.getName().toLowerCase().endsWith(Mimetypes.LCPL.extension)) {
            icon = R.drawable.list_file_lcpl;
        } else {
            // -1 marks an unknown type; it yields a null drawable so a reused row does not keep
            // the previous file's icon.
            icon = -1;
        }

        Drawable iconDrawable = icon != -1 ? AppCompatResources.getDrawable(activity, icon) : null;
        holder.icon.setImageDrawable(iconDrawable);

        boolean readable = holder.file.isWritable() || holder.file.isReadable();
        boolean enabled = readable;
        holder.itemView.setEnabled(enabled);
        // Rows that are neither readable nor writable are disabled, shown at half alpha and drawn
        // in the theme's subtitle colour.
        holder.icon.setAlpha(enabled ? 1.0f : 0.5f);

        holder.filename.setTextColor(enabled ? (ColorStateList) holder.filename.getTag() : ColorStateList.valueOf(ViewUtils.resolveColor(activity, R.attr.subtitleColor)));
    }

    public void openItem(FileEntry fileEntry) {
        if (fileEntry.isDirectory()) {
            // The listener can take over a folder change by returning true; the adapter then does
            // not navigate.
            if (selectionListener.onDirectoryChanged(fileEntry)) {
                return;
            }
            if (fileEntry.getName().equals("..")) {
                navigateUp();
            } else {
                if (fileEntry.isDirectory()) {
                    // Saves the folder being left so navigateUp can pop it later.
                    history.push(currentRoot);
                    navigateTo(fileEntry);
                } else {
                    throw new IllegalArgumentException(fileEntry.path() + " isn't a directory !");
                }
            }
        } else {
            selectionListener.onOpenFile(fileEntry);
        }
    }

    public void setExtensionFilter(List<String> extensionFilter) {
        this.extensionFilter = extensionFilter;
        // The loader copies extensionFilter when it is built, so the current folder is reloaded
        // here to apply the new list.
        navigateTo(currentRoot);
    }

    public final void setFileFilter(Validator<FileEntry> fileFilter) {
        if (fileFilter == null) {
            this.fileFilter = Filetype.None;
        } else {
            this.fileFilter = fileFilter;
        }
        notifyDataSetChanged();
    }

    public final void setSelectionListener(ExplorerListener selectionListener) {
        // Null is replaced by ExplorerListener.NONE so openItem can call the listener without null
        // checks.
        this.selectionListener = selectionListener == null ? ExplorerListener.NONE : selectionListener;
    }

    public final void navigateTo(FileEntry fileEntry) {
        if (fileEntry == null) {
            return;
        }

        if (fileEntry instanceof LocalFile) {
            // Local files are first resolved through AndroidUtils.resolveEmulatedFile before they
            // become the current root.
            fileEntry = new LocalFile(AndroidUtils.resolveEmulatedFile(((LocalFile) fileEntry).file));
        }

        // History is not changed here; openItem and navigateUp keep the stack themselves.
        this.currentRoot = fileEntry;
        loadCurrentRoot();
    }

    public enum Filetype implements Validator<FileEntry> {
        None(false, false),
        Files(true, false),
        Folders(false, true),
        All(true, true);

        public boolean isFile;
        public boolean isFolder;

        Filetype(boolean isFile, boolean isFolder) {
            this.isFile = isFile;
            this.isFolder = isFolder;
        }

        @Override
        public boolean isValid(FileEntry fileEntry) {
            // An entry passes if its kind is enabled: Files accepts a regular file and rejects a
            // folder, All accepts both, and None accepts nothing.
            return (isFolder && fileEntry.isDirectory()) || (isFile && fileEntry.isFile());
        }
    }

    /**
     * Async task to load contents of a directory.
     */
    public static class FileListLoader extends LoadingTask<List<FileEntry>> {
        public final FileExplorerAdapter adapter;
        public final FileEntry root;
        public final List<String> extensions;

        public final Comparator<FileEntry> comparator = new ItemComparator();

        public FileListLoader(FileExplorerAdapter adapter, FileEntry root) {
            this.adapter = adapter;
            // Copies the filter now, so a later change to the adapter affects only the next load.
            this.extensions = adapter.extensionFilter;
            this.root = root;
        }

        @Override
        @WorkerThread
        public Observable<List<FileEntry>> createTask() {
            List<FileEntry> files = new ArrayList<>();
            // A null root, a root that is not a folder, or a null child list all produce an empty,
            // sorted list.
            if (root != null && root.isDirectory()) {
                List<FileEntry> children = root.listChildren();
                if (children != null) {
                    if (adapter.showParentEntry) {
                        // The ".." row is added only when the adapter asks for it, the root has a
                        // parent and the root is not an excluded top level.
                        if (root.parent() != null && !(adapter.excludedItems != null && adapter.isExcluded(root))) {
                            files.add(root.child(".."));
                        }
                    }

                    if (extensions != null && !extensions.isEmpty()) {
                        for (FileEntry f : children) {
                            if (!f.isHidden()) {
                                // Folders are always kept; files are kept only if their lowercased
                                // extension, taken without the dot, is in the list, so "Book.EPUB"
                                // matches only an entry "epub".
                                if (f.isDirectory() || (f.isFile() && extensions.contains(FilenameUtils.getExtension(f.getName()).toLowerCase()))) {
                                    files.add(f);
                                }
                            }
                        }
                    } else {
                        for (FileEntry f : children) {
                            if (!f.isHidden()) {
                                files.add(f);
                            }
                        }
                    }
                }
            }

            // The ".." row is sorted with the rest by ItemComparator, so its place in the list
            // depends on that comparator.
            Collections.sort(files, comparator);
            return Observable.just(files);
        }

        @Override
        @UiThread
        public void showLoadingDialog(DialogHost dialogHost) {
            super.showLoadingDialog(dialogHost);
            // Clears the old listing while loading, so rows from the previous folder are not shown
            // or picked during the load.
            adapter.items = new ArrayList<>();
            adapter.notifyDataSetChanged();
        }

        @Override
        @UiThread
        public void onSuccess(List<FileEntry> fileEntries, DialogHost dialogHost) {
            adapter.items = fileEntries;
            adapter.notifyDataSetChanged();
            final SelectionModeHelper selectionHelper = adapter.selectionHelper;
            if (selectionHelper != null) {
                // Selection is keyed by position, so it is cleared when a new list arrives,
                // because old positions no longer match the same entries.
                selectionHelper.exitSelectionMode();
            }
            adapter.notifyDataSetChanged();
            if (adapter.selectionListener != null) {
                // Tells the listener the selection may have changed after selection mode was left
                // and the new list was shown.
                adapter.selectionListener.onSelectionChanged();
            }

            DialogHelper.dismissDialog(dialogHost, dialog);
        }
    }
}
