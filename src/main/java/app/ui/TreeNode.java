/*
 * Tree node with a list of children and an expanded flag; it can save and restore which nodes are
 * open by their ids.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class TreeNode<T extends TreeNode<T>> implements ExpandableNode<T> {
    public final List<T> children = new ArrayList<>();
    public boolean expanded;

    public abstract Long getId();

    @Override
    public void loadChildren() {
        // Toggles rather than loads: each call flips the expanded state.
        this.expanded = !this.expanded;
    }

    public void expandAll() {
        this.expanded = true;
        for (T child : this.children) {
            child.expandAll();
        }
    }

    /**
     * A null set leaves every flag unchanged; otherwise any node whose id is absent is collapsed.
     */
    public void restoreExpanded(Set<Long> expandedIds) {
        if (expandedIds != null) {
            this.expanded = expandedIds.contains(getId());
            for (T child : this.children) {
                child.restoreExpanded(expandedIds);
            }
        }
    }

    /**
     * Recurses into collapsed nodes too: for an expanded root 1, a collapsed child 2 and an
     * expanded grandchild 3, the set receives 1 and 3.
     */
    public void collectExpanded(Set<Long> collected) {
        if (this.expanded) {
            collected.add(getId());
        }
        for (T child : this.children) {
            child.collectExpanded(collected);
        }
    }

    @Override
    public List<T> getChildren() {
        return this.children;
    }

    @Override
    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
