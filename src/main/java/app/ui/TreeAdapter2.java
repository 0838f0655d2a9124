/*
 * A RecyclerView adapter that shows a tree of ExpandableNodes as a flat list of rows, one for each
 * node visible through expanded ancestors. rows is a lazily built cache where null means stale.
 * buildRows, reached through getItemCount, walks the tree depth first to refill both rows and
 * rowCount. Setting rows to null and notifying the adapter, as the constructor does, forces the
 * next count to rebuild.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TreeAdapter2<T extends ExpandableNode<T>, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
   public T rootNode;
   public int rowCount;
   public boolean rootHidden;
   public T secondaryRoot;
   public List<TreeAdapter2<T, VH>.RowItem> rows;

   public TreeAdapter2(T rootNode, T secondaryRoot, boolean rootHidden) {
      this.rootNode = rootNode;
      this.secondaryRoot = secondaryRoot;
      this.rows = null;
      this.setHasStableIds(true);
      // rootHidden starts false, so this branch runs only when a hidden root is requested. That
      // root is expanded so its children still get rows.
      if (rootHidden != this.rootHidden) {
         this.rootHidden = rootHidden;
         if (rootHidden && !this.rootNode.isExpanded()) {
            this.rootNode.setExpanded(true);
         }

         this.rows = null;
         this.notifyDataSetChanged();
      }

   }

   // Flattens the expanded part of the tree into rows; a hidden root gets no row
   public final void collectRows(T node, T parent, int depth) {
      // Only the top call has a null parent, so a hidden root is skipped and its children start at
      // depth 0. Example: a hidden, expanded root with children A (expanded, with child C) and B
      // gives rows A at 0, C at 1, B at 0, and rowCount 3.
      if (parent != null || !this.rootHidden) {
         this.rows.add(new RowItem(node, parent, depth));
         ++depth;
         ++this.rowCount;
      }

      if (node.isExpanded()) {
         for(Iterator iterator = node.getChildren().iterator(); iterator.hasNext(); this.collectRows((T)iterator.next(), node, depth)) {
         }
      }

   }

   public void buildRows() {
      if (this.rows == null) {
         this.rowCount = 0;
         this.rows = new ArrayList();
         this.collectRows(this.rootNode, null, 0);
      }

   }

   public int getItemCount() {
      this.buildRows();
      return this.rowCount;
   }

   public class RowItem {
      public final ExpandableNode node;
      public final ExpandableNode parent;

      public RowItem(ExpandableNode node, ExpandableNode parent, int depth) {
         this.node = node;
         this.parent = parent;
      }
   }
}
