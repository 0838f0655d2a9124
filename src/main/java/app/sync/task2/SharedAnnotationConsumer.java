/*
 * Handles each remote annotation during a shared-annotation merge. It stamps the annotation with
 * the merge task's book id, then passes it to the task's mergeRemoteItem with the setup's listener
 * and book sync.
 */
package app.sync.task2;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.synchro.SyncAnnotation;

public final class SharedAnnotationConsumer implements Callback2<SyncAnnotation> {
  public final SharedAnnotationsMerge owner;
  public final SyncSetup source;

  public SharedAnnotationConsumer(
      final SharedAnnotationsMerge owner,
      final SyncSetup source) {
    this.owner = owner;
    this.source = source;
  }

  @Override
  public void handle(final SyncAnnotation item) {
    final SharedAnnotationsMerge owner = this.owner;
    final SyncSetup source = this.source;

    // The book id is set before merging, so the merged annotation belongs to the current group's
    // book.
    item.setBookUuid(owner.metadataStore.group.bookId);
    owner.mergeRemoteItem(item, source.listener, source.bookSync);
  }
}
