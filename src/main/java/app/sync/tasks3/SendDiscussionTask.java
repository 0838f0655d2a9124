/*
 * Queues local discussion changes for sending. Each journal entry's discussion is loaded from the
 * discussion DAO behind the writer. It is added with its sync object only when its syncType
 * matches this task's type and the sync object carries a positive documentUuid. A missing
 * discussion has its journal record deleted.
 */
package app.sync.tasks3;

import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.cache.document.DocumentSummary;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.GenericDocumentService;
import app.sync.SyncSetup;
import app.sync.counter.SynchroChange;
import app.sync.session.SyncSession;
import app.synchro.SyncDiscussion;
import app.synchro.SyncDocumentBase;

import com.hw.cookie.synchro.model.SynchroType;

import java.util.List;

/**
 * Sends local discussion changes.
 */
public class SendDiscussionTask<T extends Document2, SyncT extends SyncDocumentBase<T>>
    extends SendEntityTask<T, DocumentSummary, SyncDiscussion> {
  public final SynchroType type;

  public SendDiscussionTask(SyncSession session, SyncSetup<T, SyncT> setup, int priority) {
    super(session, setup.listener, setup.annotationSync, setup.discussionStore, SynchroType.DISCUSSION, priority);
    this.type = setup.primaryType;
  }

  @Override
  public void collectChanges(SynchroChange entry, List<DocumentSummary> livres, List<SyncDiscussion> entities) {
    DocumentSummary discussion = ((CommentServiceImpl) ((GenericDocumentService) writer).documentStore).discussionDao.findById(entry.localId);
    if (discussion != null) {
      BookInfosUtil.listener.onLog("discussion to update: " + discussion);
      if (type == discussion.syncType) {
        SyncDiscussion entity = synchronizer.createSyncObject(discussion, entry.synchroAction);
        // The check is made on the built sync object, not on the discussion. A null or 0
        // documentUuid skips the entry but keeps its journal record, unlike the missing case.
        if ((entity.documentUuid != null) && (entity.documentUuid > 0)) {
          livres.add(discussion);
          entities.add(entity);
        }
      }
    } else {
      // remove
      ((GenericDocumentService) writer).deleteSynchroRecord(entry);
    }
  }

  @Override
  public String getName() {
    return "SendDiscussionTask[" + type + "]";
  }
}
