/*
 * A node that can report its parent, typed to its own node kind, and whether it is the root.
 */
package app.tree.node;

public interface TreeNode<T extends TreeNode> {

    T getParent();

    boolean isRoot();
}
