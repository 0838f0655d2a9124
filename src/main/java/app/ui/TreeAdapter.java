/*
 * Shows a tree of expandable nodes as a flat list. ensureFlattened computes the visible rows
 * lazily, walking the tree depth first into visibleNodes and count. invalidate drops that cache,
 * so the next getCount, getItem or getNodeAt rebuilds it. Clicking a row toggles its node,
 * rebuilds the rows and asks the filter fragment to save its collection states.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.library.filter.FilterFragmentHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class TreeAdapter<T extends ExpandableNode<T>> extends BaseAdapter {
    public static final int FLAG_NONE;
    public boolean showRoot;
    public int count;
    public Listener<T> listener;
    public T root;
    public T selected;
    public List<Node2> visibleNodes;

    static {
        FLAG_NONE = 0;
    }

    public interface Listener<T> {
    }

    /**
     * The clicked view's tag must hold an ExpandableNode, and a non-null listener must be a
     * FilterFragmentHolder or the cast throws.
     */
    public class ItemClickHandler implements View.OnClickListener, AdapterView.OnItemClickListener {
        @Override
        public void onClick(View view) {
            TreeAdapter<T> treeAdapter = TreeAdapter.this;
            ExpandableNode expandableNode = (ExpandableNode) view.getTag();
            Objects.requireNonNull(treeAdapter);
            expandableNode.loadChildren();
            // Rebuilding the rows after the toggle makes the node's children appear in the list or
            // drop out of it.
            treeAdapter.invalidate();
            Listener<T> listener = treeAdapter.listener;
            if (listener != null) {
                ((FilterFragmentHolder) listener).fragment.saveCollectionStates();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            onClick(view);
        }
    }

    public class Node2 {
        public final ExpandableNode node;
        public final ExpandableNode parent;
        public final int depth;

        public Node2(ExpandableNode expandableNode, ExpandableNode expandableNode2, int i) {
            this.node = expandableNode;
            this.parent = expandableNode2;
            this.depth = i;
        }
    }

    public void ensureFlattened() {
        if (this.visibleNodes == null) {
            this.count = 0;
            this.visibleNodes = new ArrayList<Node2>();
            collectVisible(this.root, null, 0);
        }
    }

    public void invalidate() {
        this.visibleNodes = null;
        notifyDataSetChanged();
    }

    public T getNodeAt(int position) {
        ensureFlattened();
        return (T) this.visibleNodes.get(position).node;
    }

    public void setShowRoot(boolean showRoot) {
        // Turning showRoot on expands the root so its children are listed; a call with the current
        // value does nothing.
        if (showRoot != this.showRoot) {
            this.showRoot = showRoot;
            if (showRoot && !this.root.isExpanded()) {
                this.root.setExpanded(true);
            }
            invalidate();
        }
    }

    @Override
    public int getCount() {
        ensureFlattened();
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        ensureFlattened();
        return this.visibleNodes.get(position).node;
    }

    public TreeAdapter(T root, T selected, boolean showRoot) {
        this.root = root;
        this.selected = selected;
        this.visibleNodes = null;
        // The field starts false, so passing false skips all of setShowRoot's work; passing true
        // expands the root and invalidates.
        setShowRoot(showRoot);
    }

    /**
     * Subclasses return true to restart the depth count at zero for that node and its subtree.
     */
    public boolean isSelectable(T node, T parent) {
        return false;
    }

    public final void collectVisible(T node, T parent, int level) {
        if (isSelectable(node, parent)) {
            level = 0;
        }
        // The root row, having no parent, is listed only when showRoot is false, and every other
        // node is listed. With showRoot false, root, child and grandchild get depths 0, 1 and 2.
        // With showRoot true the root is skipped and the child starts at 0.
        if (parent != null || !this.showRoot) {
            this.visibleNodes.add(new Node2(node, parent, level));
            level++;
            this.count++;
        }
        if (node.isExpanded()) {
            for (T child : node.getChildren()) {
                collectVisible(child, node, level);
            }
        }
    }
}
