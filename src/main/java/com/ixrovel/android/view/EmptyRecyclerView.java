package com.ixrovel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows an "empty list" view in its place while its adapter has no item,
 * can lay its items in a grid of columns of a given width, and carries the list's fast scroller.
 */
public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;
    public View fastScroller;
    public boolean fastScrollerEnabled = true;
    /** Width in pixels of a grid column (0: the span count is fixed). */
    public int columnWidth;
    /** Number of grid columns when no more columns of columnWidth fit. */
    public int minSpanCount = 1;

    public final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter previous = getAdapter();
        if (previous != null) {
            previous.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void updateEmptyView() {
        if (emptyView == null || getAdapter() == null) {
            return;
        }
        boolean empty = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public void setFastScroller(View fastScroller) {
        this.fastScroller = fastScroller;
        setFastScrollerEnabled(fastScrollerEnabled);
    }

    public void setFastScrollerEnabled(boolean enabled) {
        this.fastScrollerEnabled = enabled;
        if (fastScroller != null) {
            fastScroller.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Lays the items in a grid: at least spanCount columns, more when columns of the given width fit.
     *
     * @param orientation      RecyclerView.VERTICAL or HORIZONTAL
     * @param columnWidthResId dimension resource of the column width
     * @param spanCount        the least number of columns
     */
    public void setGridLayoutManager(int orientation, int columnWidthResId, int spanCount) {
        this.columnWidth = columnWidthResId == 0 ? 0 : getResources().getDimensionPixelSize(columnWidthResId);
        this.minSpanCount = Math.max(1, spanCount);
        setLayoutManager(new GridLayoutManager(getContext(), computeSpanCount(getMeasuredWidth()), orientation, false));
    }

    public int computeSpanCount(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (columnWidth <= 0 || available <= 0) {
            return minSpanCount;
        }
        return Math.max(minSpanCount, available / columnWidth);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            int spanCount = computeSpanCount(getMeasuredWidth());
            if (grid.getSpanCount() != spanCount) {
                grid.setSpanCount(spanCount);
            }
        }
    }
}
