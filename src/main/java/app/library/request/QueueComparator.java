/*
 * Orders child AnnotationTreeNode objects by their node's createdDate, with the direction chosen
 * by the parent's depth.
 */
package app.library.request;

import java.util.Comparator;

public final class QueueComparator implements Comparator {
    public final AnnotationTreeNode parent;

    public QueueComparator(AnnotationTreeNode node) {
        this.parent = node;
    }

    public final int compare(Object lhs, Object rhs) {
        int ret;
        AnnotationTreeNode ann0 = (AnnotationTreeNode) lhs;
        AnnotationTreeNode ann1 = (AnnotationTreeNode) rhs;
        // the top level is sorted in reverse order
        if (this.parent.depth == 0) {
            // Negating compareTo flips the order. With created dates 1 and 2, depth 0 places 2
            // first, while deeper levels place 1 first.
            ret = ann0.node.createdDate.compareTo(ann1.node.createdDate) * -1;
        } else {
            ret = ann0.node.createdDate.compareTo(ann1.node.createdDate);
        }
        return ret;
    }
}
