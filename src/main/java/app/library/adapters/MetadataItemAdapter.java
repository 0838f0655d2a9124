/*
 * Adapter for metadata items shown as tags, with each row's tag text set to the item's name. Rows
 * are inflated from the given layout, and each holder receives the adapter, style provider and
 * click listener. Binding reads from items2, the same list object handed to the base class. On a
 * change, the list it is given is sorted with the comparator.
 */
package app.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixrovel.android.library.ui.adapters.MetadataItemViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MetadataItemAdapter extends BaseItemAdapter<MetadataItem, MetadataItemViewHolder> {
    public final int layoutId;
    public List<MetadataItem> items2;
    public OnMetadataItemClickListener listener;

    public LayoutInflater inflater;
    public Comparator<? super MetadataItem> comparator;

    public MetadataItemAdapter(Context context, List<MetadataItem> items, int layoutId, OnMetadataItemClickListener listener) {
        super(items, null);
        this.layoutId = layoutId;
        this.listener = listener;

        this.items2 = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MetadataItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        MetadataItemViewHolder viewHolder = new MetadataItemViewHolder(this, view, styleProvider, listener);
        ButterKnife.bind(viewHolder, view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MetadataItemViewHolder holder, int position) {
        holder.refreshOverflowVisibility();

        MetadataItem metadataItem = items2.get(position);
        // A null entry leaves the recycled holder's previous metadata and text in place.
        if (metadataItem != null) {
            holder.metadata = metadataItem;

            // Tagging the tag area with its holder lets code handling that area get back to the
            // row's holder.
            holder.tagArea.setTag(holder);
            holder.tagTextView.setText(metadataItem.metadata.name);
        }
    }

    @Override
    public void onItemsChanged(List items) {
        // The default TitleComparator is set on the first change and kept afterwards. The sort
        // reorders the given list in place.
        if (comparator == null) {
            comparator = TitleComparator.INSTANCE;
        }
        Collections.sort(items, comparator);
    }

    public interface OnMetadataItemClickListener {void onItemSelected(MetadataItem item);}
}
