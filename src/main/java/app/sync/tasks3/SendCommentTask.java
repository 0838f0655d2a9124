/*
 * Queues local comment changes for sending. collectChanges looks up each journal entry's comment
 * in the comment store, which it reaches through the writer. If the comment's syncType matches
 * this task's type, it adds the comment together with a sync object built for the entry's action.
 * If the comment no longer exists, it deletes the journal record instead.
 */
package app.sync.tasks3;

import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.cache.document.DocumentCopy;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.GenericDocumentService;
import app.sync.SyncSetup;
import app.sync.counter.SynchroChange;
import app.sync.session.SyncSession;
import app.synchro.SyncComment;
import app.synchro.SyncDocumentBase;

import com.hw.cookie.synchro.model.SynchroType;

import java.util.List;

/**
 * Sends local comment changes.
 */
public class SendCommentTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends SendEntityTask<T, DocumentCopy, SyncComment> {
  /**
   * Primary type taken from the setup. Comments of any other syncType are skipped and keep their
   * journal record.
   */
  public final SynchroType type;

  public SendCommentTask(SyncSession session, SyncSetup<T, SyncT> setup, int priority) {
    super(session, setup.listener, setup.discussionSync, setup.commentStore, SynchroType.COMMENT, priority);
    this.type = setup.primaryType;
  }

  @Override
  public void collectChanges(SynchroChange entry, List<DocumentCopy> documents, List<SyncComment> synchroObjects) {
    // Both casts require the writer to be a GenericDocumentService whose documentStore is a
    // CommentServiceImpl.
    DocumentCopy comment = ((CommentServiceImpl) ((GenericDocumentService) writer).documentStore).getComment(entry.localId);
    if (comment != null) {
      BookInfosUtil.listener.onLog("comment to update: " + comment);
      if (type == comment.syncType) {
        documents.add(comment);
        synchroObjects.add(synchronizer.createSyncObject(comment, entry.synchroAction));
      }
    } else {
      // remove
      ((GenericDocumentService) writer).deleteSynchroRecord(entry);
    }
  }

  @Override
  public String getName() {
    return "SendCommentTask[" + type + "]";
  }
}
