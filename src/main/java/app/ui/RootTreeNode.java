/*
 * A synthetic top node for a table of contents. It holds the list of first-level entries and
 * answers every other TocEntry query with a fixed value: depth 0, no parent, title "root", empty
 * location, page number -1, and always expanded. The children list passed in is kept by reference,
 * so later changes to it show through getChildren and getChildCount.
 */
package app.ui;

import app.model2.TocEntry;
import app.tree.node.TreeNode;

import java.util.List;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RootTreeNode implements TocEntry {
   public final List<TocEntry> children;

   // Any two root nodes are equal, whatever their children
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && RootTreeNode.class == other.getClass()) {
         RootTreeNode node = (RootTreeNode)other;
         EqualsBuilder builder;
         (builder = new EqualsBuilder()).append("root", "root");
         builder.append("", "");
         return builder.isEquals();
      } else {
         return false;
      }
   }

   public int getChildCount() {
      return this.children.size();
   }

   public List<TocEntry> getChildren() {
      return this.children;
   }

   public int getDepth() {
      return 0;
   }

   public String getLocation() {
      return "";
   }

   public double getPageNumber() {
      return -1.0D;
   }

   public TocEntry getParent() {
      return null;
   }

   public String getTitle() {
      return "root";
   }

   public boolean hasLocation() {
      return false;
   }

   public boolean hasPageNumber() {
      return true;
   }

   /**
    * The hash is built from the same constants as equals, so every root node hashes alike, which
    * keeps hashCode consistent with equals.
    */
   public int hashCode() {
      HashCodeBuilder builder;
      (builder = new HashCodeBuilder(17, 37)).append("root");
      builder.append("");
      return builder.toHashCode();
   }

   public boolean isExpanded() {
      return true;
   }

   public boolean isRoot() {
      return true;
   }

   /**
    * Ignored, so isExpanded stays true and the root's children remain reachable.
    */
   public void setExpanded(boolean expanded) {
   }

   public int compareToPageNumber(int pageNumber) {
      // Returns -1 for every page number passed in.
      return -1;
   }

   public RootTreeNode(List<TocEntry> children) {
      this.children = children;
   }
}
