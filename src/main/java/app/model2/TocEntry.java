/*
 * A table-of-contents node in a tree, with a title, a depth, an optional location and page number,
 * children, and an expanded flag.
 */
package app.model2;

import app.tree.node.TreeNode;

import java.util.List;

public interface TocEntry extends TreeNode<TocEntry> {
    int compareToPageNumber(int i);

    int getChildCount();

    List<TocEntry> getChildren();

    int getDepth();

    String getLocation();

    double getPageNumber();

    String getTitle();

    boolean hasLocation();

    boolean hasPageNumber();

    boolean isExpanded();

    void setExpanded(boolean z);
}
