/*
 * Shows a tree of table-of-contents entries as a flat, expandable list. The row list is built
 * lazily: refresh drops it and notifies the list, and the next getCount, getItem or getView walks
 * the tree depth-first through expanded nodes only. getView treats the adapter as a
 * ReaderTocAdapter to inflate and tint rows. For page labels it times each node's first
 * page-number lookup and stops computing labels once lookups prove slow on average.
 */
package app.library.adapters;

import app.model2.TocEntry;
import app.ui.AndroidUtils;
import app.ui.ViewUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.CheckableLinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class TocTreeAdapter extends BaseAdapter {
    public int itemCount;
    public TocEntry currentNode;
    public final int indent;
    /**
     * When true, the root itself gets no row and its children appear at depth 0.
     */
    public boolean rootOnly;
    public TocEntry rootNode;
    /**
     * Null means the rows are stale; ensureFlattened rebuilds them on the next access.
     */
    public List<VisibleRow> visibleRows;

    public static class VisibleRow {
        public final int depth;
        public final TocEntry node;
        public final TocEntry parent;

        public VisibleRow(TocEntry node, TocEntry parent, int depth, int depthIndex, int index) {
            this.node = node;
            this.parent = parent;
            this.depth = depth;
        }
    }

    public TocTreeAdapter(Context context, TocEntry rootNode, TocEntry currentNode, boolean rootOnly) {
        this.rootNode = rootNode;
        this.currentNode = currentNode;
        this.visibleRows = null;
        this.indent = AndroidUtils.dpToPx(context, 8);
        // rootOnly starts false, so only a true argument takes this branch. That branch expands
        // the root so its children get listed.
        if (rootOnly != this.rootOnly) {
            this.rootOnly = rootOnly;
            if (this.rootOnly && !this.rootNode.isExpanded()) {
                this.rootNode.setExpanded(true);
            }
            refresh();
        }
    }

    public void flattenNode(TocEntry node, TocEntry parent, int depth, int depthIndex) {
        // Only the top call passes a null parent, so rootOnly skips just the root. For a root with
        // children A (expanded, with child A1) and B, rootOnly gives A at 0, A1 at 1, B at 0.
        // Otherwise the rows are root at 0, A at 1, A1 at 2, B at 1.
        if (parent != null || !this.rootOnly) {
            this.visibleRows.add(new VisibleRow(node, parent, depth, depthIndex, this.itemCount));
            depth++;
            this.itemCount++;
        }
        if (node.isExpanded()) {
            int i = 0;
            for (TocEntry kid : node.getChildren()) {
                flattenNode(kid, node, depth, i);
                i++;
            }
        }
    }

    /**
     * Searches depth-first for target by identity. On the way back it expands each ancestor of
     * target, but not target itself. It returns false and leaves the tree unchanged when target is
     * not below node. The rows reflect the new expansion only after refresh.
     */
    public final boolean expandPathTo(TocEntry node, TocEntry target) {
        if (node == target) {
            return true;
        }
        for (TocEntry kid : node.getChildren()) {
            if (expandPathTo(kid, target)) {
                node.setExpanded(true);
                return true;
            }
        }
        return false;
    }

    public void refresh() {
        this.visibleRows = null;
        notifyDataSetChanged();
    }

    /** Lays the rows out again (after a node was expanded or collapsed). */
    public void rebuildRows() {
        refresh();
    }

    public final void ensureFlattened() {
        if (this.visibleRows == null) {
            this.itemCount = 0;
            this.visibleRows = new ArrayList<>();
            flattenNode(this.rootNode, null, 0, 0);
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        ensureFlattened();
        return this.itemCount;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        ensureFlattened();
        return this.visibleRows.get(position).node;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever rows are rebuilt.
        return (long) position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup parent) {
        CheckableLinearLayout layout = (CheckableLinearLayout) view;
        if (layout == null) {
            // Rows are inflated only when no view is recycled. The expand and collapse buttons
            // share one listener.
            ReaderTocAdapter tocAdapter = (ReaderTocAdapter) this;
            View itemView = tocAdapter.inflater.inflate(R.layout.reader_panel_item_toc, null, false);
            View goButton = itemView.findViewById(R.id.button_expand);
            View leaveButton = itemView.findViewById(R.id.button_unexpand);
            ExpandClickListener expandListener = new ExpandClickListener(tocAdapter);
            goButton.setOnClickListener(expandListener);
            leaveButton.setOnClickListener(expandListener);
            layout = (CheckableLinearLayout) itemView;
        }
        ensureFlattened();
        VisibleRow vr = this.visibleRows.get(position);
        // indent is 8dp, so a depth-2 row is padded 16dp.
        layout.setPadding(vr.depth * this.indent, 0, 0, 0);
        layout.setChecked(vr.node == this.currentNode);
        View child = layout.getChildAt(0);
        ReaderTocAdapter tocAdapter = (ReaderTocAdapter) this;
        TocEntry tocNode = vr.node;
        TextView title = (TextView) child.findViewById(R.id.treeview_item_title);
        TextView pageNumber = (TextView) child.findViewById(R.id.treeview_item_page);
        if (title != null) {
            title.setText(tocNode.getTitle());
        }
        if (pageNumber != null) {
            ReaderPreferenceManager manager = ((ReaderAnnotationsPanel.TocListenerImpl) tocAdapter.tocListener).panel.tocPresenter.reader.preferences;
            // When this preference reads true, the label is shown only for nodes that have a page
            // number, with no timing.
            if (ReaderPreferenceManager.BooleanPref.HIDE_TOC_PAGE_NUMBER.getValue(manager.preferences)) {
                pageNumber.setText(tocNode.hasPageNumber() ? ((ReaderAnnotationsPanel.TocListenerImpl) tocAdapter.tocListener).panel.tocPresenter.getLabel(tocNode) : "");
            } else {
                // Page numbers are only computed while the average cost per node stays low
                boolean harddevice = true;
                // The average check applies only once the summed cost passes 2000 ms. After that,
                // an average above 100 ms per measured node blanks the labels and stops further
                // lookups. For 20 nodes summing 2400 ms the average is 120, so labels stop. For 30
                // nodes summing 3000 ms the average is exactly 100, so they continue.
                if (tocAdapter.measureTimeMs > 2000) {
                    long averageMeasureTime = tocAdapter.measuredNodes.size() == 0 ? 0L : tocAdapter.measureTimeMs / ((long) tocAdapter.measuredNodes.size());
                    if (averageMeasureTime > 100) {
                        harddevice = false;
                    }
                }
                if (harddevice) {
                    if (!tocAdapter.measuredNodes.contains(tocNode)) {
                        long startTime = System.currentTimeMillis();
                        tocNode.getPageNumber();
                        long elapsedTime = System.currentTimeMillis() - startTime;
                        // Each lookup is charged 25 ms less than it took, so lookups under 25 ms
                        // lower the total.
                        tocAdapter.measureTimeMs += elapsedTime - 25L;
                        tocAdapter.measuredNodes.add(tocNode);
                        // Past 2000 ms the list is rebound, so the average check reaches every
                        // visible row.
                        if (tocAdapter.measureTimeMs > 2000) {
                            tocAdapter.notifyDataSetChanged();
                        }
                    }
                    pageNumber.setText(((ReaderAnnotationsPanel.TocListenerImpl) tocAdapter.tocListener).panel.tocPresenter.getLabel(tocNode));
                } else {
                    pageNumber.setText("");
                }
            }
        }
        ImageView goButton2 = (ImageView) child.findViewById(R.id.button_expand);
        ImageView leaveButton2 = (ImageView) child.findViewById(R.id.button_unexpand);
        ImageView enterButton = (ImageView) child.findViewById(R.id.button_go);
        ViewUtils.tintImageView(goButton2, tocAdapter.titleColor);
        ViewUtils.tintImageView(leaveButton2, tocAdapter.titleColor);
        ViewUtils.tintImageView(enterButton, tocAdapter.titleColor);
        boolean leaf = tocNode.getChildCount() == 0;
        boolean expanded = tocNode.isExpanded();
        // Expand shows only for a collapsed node with children, collapse only for an expanded one,
        // and go only for a leaf.
        ViewUtils.setVisibleOrGone(goButton2, (leaf || expanded) ? false : true);
        ViewUtils.setVisibleOrGone(leaveButton2, (leaf || !expanded) ? false : true);
        ViewUtils.setVisibleOrGone(enterButton, leaf);
        // The tags tie each reused button to the node now bound to this row.
        goButton2.setTag(tocNode);
        leaveButton2.setTag(tocNode);
        return layout;
    }
}
