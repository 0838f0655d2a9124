package app.collections.ui;

import android.view.LayoutInflater;

import app.device.ids.DialogHost;
import app.geometry.SelectionCallbacks;
import app.library.adapters.BaseItemAdapter;
import app.model.ValueSupplier;
import app.selection.recycler.multi.AdapterHost;

import com.ixrovel.android.library.ui.adapters.ViewHolder;

import java.util.List;

/**
 * A list adapter whose rows are inflated from one layout and can be checked; the checked items are
 * kept by the Selection that selectionSupplier gives.
 */
public abstract class ItemAdapter<T, VH extends ViewHolder> extends BaseItemAdapter<T, VH> {
    public final ValueSupplier<Selection<T>> selectionSupplier;
    public SelectionCallbacks itemSorter;
    public final DialogHost dialogHost;
    public final LayoutInflater inflater;
    public final int layoutRes;
    public final AdapterHost adapterHost;

    public ItemAdapter(ValueSupplier<Selection<T>> selectionSupplier, SelectionCallbacks itemSorter, DialogHost dialogHost, int layoutRes, List<T> items) {
        super(items, new AdapterHost());
        this.selectionSupplier = selectionSupplier;
        this.itemSorter = itemSorter;
        this.dialogHost = dialogHost;
        this.inflater = LayoutInflater.from(dialogHost.getContext());
        this.layoutRes = layoutRes;
        this.adapterHost = (AdapterHost) this.styleProvider;
    }

    public ItemAdapter(ValueSupplier<Selection<T>> selectionSupplier, DialogHost dialogHost, int layoutRes, List<T> items) {
        this(selectionSupplier, null, dialogHost, layoutRes, items);
    }
}
