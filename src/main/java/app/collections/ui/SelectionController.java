/*
 * Sets up a list screen where items can be picked. initViews fills a Views holder from rootView,
 * and bindViews wires the adapter, close button, select-all box and container children. Both
 * rootView and adapter must be set first. bindViews gets the Selection from a supplier, and every
 * later refreshCount reads it. Because refreshCount uses the views field rather than the argument,
 * initViews must run before bindViews.
 */
package app.collections.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import app.device.ids.DialogHost;
import app.library.adapters.BaseItemAdapter;
import app.model.SelectableItem;
import app.model.ValueSupplier;
import app.ui.ViewUtils;
import app.ui.layout.EmptyListController;

import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.android.view.MnoLinearLayoutManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectionController<T extends SelectableItem>
{
    /**
     * Filled by initViews; any field whose id is absent from the layout is null, since
     * findViewById returns null.
     */
    public static class Views
    {
        public Button closeButton;

        public CheckBox selectAllBox;

        public EmptyRecyclerView listView;

        public TextView emptyMessage;

        public ProgressBar emptySpinner;

        public View rootView;

        public View emptyView;

        public View syncPanel;

        public View syncView;

        public List<View> childViews;
    }

    public interface SelectionCallback<T>
    {
        void onSelected(Collection<T> selectedCollections, boolean dismiss);

        void onCancel();
    }

    public interface SelectionMarker<T>
    {
    }

    /** Takes the actions of the selection bar's buttons (delete, share, collection, tag) on the selected items. */
    public interface ActionHandler
    {
    }

    public final DialogHost host;
    public final Context context;

    /**
     * Stays null until bindViews runs, so refreshCount must not be called earlier.
     */
    public Selection<T> selection;

    public BaseItemAdapter<T, ?> adapter;

    @StringRes
    public int positiveLabel;

    @StringRes
    public int closeLabel = R.string.close_label;

    public SelectionCallback<T> callback;

    public int layoutId;

    public boolean multiSelect;

    public EmptyListArea emptyArea;

    public ViewGroup container;

    public Views views;

    public View rootView;

    public SelectionMarker<T> marker;

    public ActionHandler actionHandler;

    public boolean pinnedVisible;

    public CompoundButton pinToggle;
    public boolean autoRefresh;

    public SelectionController(@NonNull DialogHost host)
    {
        this.host = host;
        this.context = host.getContext();
        // Because this defaults to true, bindViews clears any existing selection unless it is
        // turned off first.
        this.autoRefresh = true;
    }

    public ValueSupplier<Selection<T>> selectionObserver()
    {
        return new LazyInstanceSupplier(this);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment.
     */
    public <V extends View> V findView(int id)
    {
        //noinspection unchecked
        return (V) rootView.findViewById(id);
    }

    public void bindViews(Views v)
    {
        // The selection is fetched first because refreshCount below, and the observer, both read
        // it.
        selection = selectionObserver().get();
        // Full data changes re-evaluate whether the select-all box is shown.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                refreshCount();
            }
        });

        // The close button is optional, while selectAllBox and listView are used without a null
        // check.
        if (null != v.closeButton) {
            v.closeButton.setOnClickListener(new CancelClickListener(this));
            v.closeButton.setText(closeLabel);
        }

        v.listView.setAdapter(adapter);
        v.listView.setEmptyView(v.emptyView);
        v.listView.setLayoutManager(new MnoLinearLayoutManager(context));

        // This reads the views field, so it relies on initViews having filled it.
        refreshCount();
    
        ViewUtils.setVisibleOrGone(v.syncPanel, pinnedVisible);


        v.selectAllBox.setOnClickListener(new CheckBoxToggleListener(this));

        if (autoRefresh) {
            // This clears the items' flags and host positions, and unchecks the box, so the list
            // starts unselected.
            selection.deselectAll();
        }

        for (View view1 : v.childViews) {
            // Null children are skipped, and each remaining child gets its own listener.
            if (view1 != null) view1.setOnClickListener(new AnnotationActionsListener(this));
        }
    }

    public boolean isViewChecked(View view)
    {
        // This is true only for a non-null CheckBox that is checked; any other view type gives
        // false.
        return null != view && (view instanceof CheckBox && ((CheckBox) view).isChecked());
    }

    public void close()
    {
    }


    public void initViews()
    {
        views = new Views();
        views.rootView = rootView;

        views.closeButton = findView(R.id.close);
        views.selectAllBox = findView(R.id.select_all);
        views.listView = findView(R.id.list_view);
        pinToggle = findView(com.google.android.material.R.id.pin);
        // The empty view comes from the controller rather than from an id lookup.
        EmptyListController emptyRedrawer = new EmptyListController(host, rootView, emptyArea);
        views.emptyView = emptyRedrawer.getEmptyView();
        views.emptyMessage = findView(R.id.empty_list_message);
        views.emptySpinner = findView(R.id.empty_list_spinner);
        views.syncPanel = findView(R.id.sync_panel);
        views.syncView = findView(R.id.sync);
        views.childViews = new ArrayList<>();
        // Without a container, childViews stays empty and bindViews attaches no child listeners.
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                views.childViews.add(container.getChildAt(i));
            }
        }
    }

    public void setLoading(boolean loading)
    {
        // Exactly one of message and spinner is visible: the spinner while loading, the message
        // otherwise.
        ViewUtils.setVisibleOrGone(views.emptyMessage, !loading);
        ViewUtils.setVisibleOrGone(views.emptySpinner, loading);
    }

    public final void refreshCount()
    {
        final int selectedCount = selection.getSelectedCount();
        // The select-all box is shown only when at least one item is selected.
        ViewUtils.setVisibleOrGone(views.selectAllBox, selectedCount > 0);
    }
}
