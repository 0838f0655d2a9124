/*
 * Binds NamedUrlEntry objects to list rows showing the entry's name, its url and a checkbox for
 * its enabled flag. Each row is inflated once, and its DictionaryViewHolder is stored as the tag
 * of both the row and its checkbox. This lets the two listeners created in the constructor, which
 * all rows share, reach the entry the row currently shows. setItemChecked keeps the entry's flag
 * and the activity's selection in step, then refreshes the activity's button and the rows.
 */
package app.library.adapters;

import app.library.request.NamedUrlEntry;
import app.ui.ListAdapterBase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.R;

import com.ixrovel.android.library.activities.DictionariesManagementActivity;

import java.util.List;

public class DictionaryListAdapter extends ListAdapterBase<NamedUrlEntry> {
    /**
     * Receives the selection changes and button refreshes from setItemChecked.
     */
    public DictionariesManagementActivity activity;

    public View.OnClickListener itemClickListener;
    public CompoundButton.OnCheckedChangeListener checkChangeListener;

    public DictionaryListAdapter(DictionariesManagementActivity activity, int layout, List<NamedUrlEntry> items) {
        super(activity, items, layout);
        this.activity = activity;
        // Each listener is built once with this adapter and attached to every inflated row, not
        // one per row.
        itemClickListener = new TocExpandClickListener(this);
        checkChangeListener = new TocCheckChangeListener(this);
    }

    public final void setItemChecked(NamedUrlEntry entry, boolean checked) {
        // Acts only on a real change, so a repeated call with the same value never adds or removes
        // the entry twice.
        if (entry.enabled != checked) {
            entry.enabled = checked;
            if (checked) {
                activity.addSelectedItem(entry);
            } else {
                activity.removeSelectedItem(entry);
            }
            activity.updateButton();
            // Rebinding the rows makes each checkbox show the entry's new enabled value.
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View targetView = convertView;
        // A null convertView means no row is being recycled, so only here is a holder built and
        // are the listeners attached.
        if (null == targetView) {
            targetView = inflater.inflate(layoutResId, parent, false);
            final DictionaryViewHolder dvh = new DictionaryViewHolder();
            dvh.checkBox = (CheckBox) targetView.findViewById(R.id.checkbox);
            dvh.titleView = (TextView) targetView.findViewById(com.ixrovel.assimil.ru.en_uk.russian.R.id.title_view);
            dvh.descriptionView = (TextView) targetView.findViewById(com.ixrovel.assimil.ru.en_uk.russian.R.id.description);
            targetView.setTag(dvh);
            // Tagging the checkbox with the same holder lets the shared change listener find the
            // row's entry from the checkbox alone.
            dvh.checkBox.setTag(dvh);
            targetView.setOnClickListener(itemClickListener);
            dvh.checkBox.setOnCheckedChangeListener(checkChangeListener);
        }

        DictionaryViewHolder dvh = (DictionaryViewHolder) targetView.getTag();
        NamedUrlEntry item = items.get(position);
        // The item is overwritten on every bind, so a recycled row's holder always points at the
        // entry now shown.
        dvh.item = item;

        // For a null entry the reused row keeps the texts and check state of its previous binding.
        if (null != item) {
            String mainTitle = item.name;
            if (null != dvh.titleView) {
                dvh.titleView.setText(mainTitle);
            }

            String descTitle = dvh.item.url;
            if (null != dvh.descriptionView) {
                dvh.descriptionView.setText(descTitle);
            }
            // The checkbox, unlike the two text views, is used without a null check, so the layout
            // must contain it.
            dvh.checkBox.setChecked(dvh.item.enabled);
        }

        return targetView;
    }

    public static class DictionaryViewHolder {
        public CheckBox checkBox;
        public TextView titleView;
        public TextView descriptionView;
        public NamedUrlEntry item;
    }
}
