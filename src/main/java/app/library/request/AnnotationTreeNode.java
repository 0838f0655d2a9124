package app.library.request;

import app.cache.document.DocumentCopy;
import app.cache.synchro.CollectionContainer;
import app.cache.synchro.CommentServiceImpl;
import app.ui.TreeNode;

import com.hw.cookie.ebookreader.model.Annotation;

import java.util.Collections;
import java.util.List;

public class AnnotationTreeNode extends TreeNode<AnnotationTreeNode> {
  public AnnotationTreeNode parent;
  public DocumentCopy node;
  public final int sortOrder;
  public CollectionContainer<Annotation> annotations;
  public int depth;

  /**
   * Creates an Instance of this Node as Root.
   * @param annotations The Annotations to display
   * @param parent The Parent Annotation
   */
  public AnnotationTreeNode(CollectionContainer<Annotation> annotations, Annotation parent) {
    this.annotations = annotations;
    depth = 0;
    this.sortOrder = -1;

    List<DocumentCopy> commentsOf = (List<DocumentCopy>) ((CommentServiceImpl) this.annotations).getComments(parent);
    for (DocumentCopy node : commentsOf) {
      AnnotationTreeNode annotationTreeNode = new AnnotationTreeNode(this, node, this.annotations, depth + 1);
      children.add(annotationTreeNode);
    }

    if (!children.isEmpty()) {
      Collections.sort(children, new QueueComparator(this));
    }
  }

  /**
   * Creates an Instance of this Node.
   * @param node The Document of this Node
   * @param annotations The Annotations
   */
  public AnnotationTreeNode(AnnotationTreeNode parent, DocumentCopy node, CollectionContainer<Annotation> annotations,
                            int depth) {
    this.parent = parent;
    this.node = node;
    this.annotations = annotations;
    this.depth = depth;

    this.sortOrder = node.getId();
  }

  @Override
  public Long getId() {
    return (long) sortOrder;
  }
}
