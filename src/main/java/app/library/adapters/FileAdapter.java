/*
 * Binds file entries into list rows that show the parent folder and the file name, bolding the
 * first configured prefix that the folder path starts with. View holders are inflated from the
 * adapter's layout, bound by ButterKnife and tagged onto their views. Binding fills whichever of
 * the folder and name views the layout provides.
 */
package app.library.adapters;

import app.explorer.filesystem.FileEntry;
import app.device.ids.DialogHost;
import app.library.model.SelectableEntry;
import app.collections.ui.ItemAdapter;
import app.collections.ui.Selection;
import app.model.ValueSupplier;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixrovel.android.library.ui.adapters.FileViewHolder;

import java.util.List;

public class FileAdapter extends ItemAdapter<SelectableEntry<FileEntry>, FileViewHolder> {

    /**
     * Checked in list order, so an earlier prefix wins over a later, longer one that also matches.
     */
    public final List<String> highlightPrefixes;

    public FileAdapter(ValueSupplier<Selection<SelectableEntry<FileEntry>>> selectionSupplier, DialogHost c,
                final int layoutId, List<SelectableEntry<FileEntry>> files, List<String> highlightPrefixes) {
        super(selectionSupplier, c, layoutId, files);
        this.highlightPrefixes = highlightPrefixes;
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.refreshOverflowVisibility();

        SelectableEntry<FileEntry> fileEntry = getItem(position);
        holder.file = fileEntry;
        if (holder.folderView != null) {
            CharSequence path = "";

            // Only entries with a path get a folder line; the rest show empty folder text.
            if (fileEntry.item.path() != null) {
                final FileEntry parent = fileEntry.item.parent();
                final String parentPath = parent.path();
                final String absolutePath = parent.path();

                // The first matching prefix is shown in bold
                String prefix = "";
                for (String prefixHighlight : highlightPrefixes) {
                    if (absolutePath.startsWith(prefixHighlight)) {
                        prefix = prefixHighlight;
                        break;
                    }
                }

                // replaceFirst treats the prefix as a regular expression and marks only its first
                // occurrence. With no matching prefix, an empty strong tag is inserted and nothing
                // appears bold.
                path = Html.fromHtml(parentPath.replaceFirst(prefix, "<strong>" + prefix + "</strong>"));
            }

            holder.folderView.setText(path);
        }

        if (holder.filenameView != null) {
            String path = fileEntry.item.getName();
            // A null name becomes empty text, so a recycled row never keeps the previous file's
            // name.
            holder.filenameView.setText(path != null ? path : "");
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(layoutRes, parent, false);
        FileViewHolder viewHolder = new FileViewHolder(this, itemSorter, view, adapterHost);
        ButterKnife.bind(viewHolder, view);
        // The tag lets code holding only the view get back to its holder.
        view.setTag(viewHolder);
        return viewHolder;
    }
}
