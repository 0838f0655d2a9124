package app.ui;

import java.util.List;

/** A node of a tree shown by TreeAdapter / TreeAdapter2: its children, and whether they are shown. */
public interface ExpandableNode<T extends ExpandableNode<T>> {
    /** Called when the node's row is clicked: shows or hides its children. */
    void loadChildren();

    List<T> getChildren();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
