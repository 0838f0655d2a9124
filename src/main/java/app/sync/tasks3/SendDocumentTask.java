/*
 * Queues local document changes for sending, and through markPendingAsSynced marks pending
 * documents as synced. collectChanges skips annotations that are not syncable and books with no
 * file or no MD5. It adds the rest with a sync object for the entry's action, and deletes journal
 * records whose document is gone. Documents with an upload or download stored file are left in
 * PENDING_SYNC.
 */
package app.sync.tasks3;

import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroSource;
import app.eula.MathUtils;
import app.metadata.cache.DocumentDao;
import app.sync.SyncSetup;
import app.sync.counter.StoredFile;
import app.sync.counter.SynchroChange;
import app.sync.handlers.AbstractSynchronizer;
import app.sync.session.SyncSession;
import app.synchro.SyncDocumentBase;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Sends local document changes.
 */
public class SendDocumentTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends SendEntityTask<T, T, SyncT> {
  public SendDocumentTask(SyncSession session, SyncSetup<T, SyncT> setup) {
    // Unlike the comment and discussion tasks, no priority is passed here; getPriority returns a
    // fixed 5.
    super(session, setup.listener, setup.bookSync, setup.bookStore, setup.primaryType);
  }

  @Override public void collectChanges(SynchroChange entry, List<T> documents, List<SyncT> synchroObjects) {
    //noinspection unchecked
    T document = (T) ((GenericDocumentService) writer).getDocument(entry.localId);
    if (document != null) {
      // Skipped entries return without touching the journal record.
      if (document instanceof Annotation && !MathUtils.DialogHelper.isSyncable((Annotation) document)) {
        return;
      } else if (document instanceof BookInfos) {
        BookInfos book = (BookInfos) document;
        // A book may be sent if its file is on disk or fileName2 is set, and only if it has an
        // MD5. A book on disk with a null MD5 is skipped.
        boolean canSend = book.existsOnDisk() || book.fileName2 != null;
        if (!canSend || book.getMd5() == null) {
          return;
        }
      }

      documents.add(document);
      //noinspection unchecked
      synchroObjects.add(((AbstractSynchronizer<T, SyncT>) synchronizer).createSyncObject(document, entry.synchroAction));
    } else {
      // remove
      ((GenericDocumentService) writer).deleteSynchroRecord(entry);
    }
  }

  @Override public String getName() {
    return "SendDocumentTask[" + syncType + "]";
  }


  @Override public void markPendingAsSynced() {
    // Ids of documents with stored files awaiting upload or download; these documents keep
    // PENDING_SYNC.
    Collection<StoredFile> uploads = ((DocumentDao) ((GenericDocumentService) writer).documentCache).findStoredFiles(SynchroAction.UPLOAD);
    Collection<StoredFile> downloads = ((DocumentDao) ((GenericDocumentService) writer).documentCache).findStoredFiles(SynchroAction.DOWNLOAD);
    Collection<Integer> excluded = collectIds(uploads);
    excluded.addAll(collectIds(downloads));

    //noinspection unchecked
    for (T d : (List<T>) ((GenericDocumentService) writer).getAllDocuments()) {
      SynchroState state = d.getSynchroState();
      if (state == SynchroState.PENDING_SYNC) {
        if ((d instanceof Annotation) && !MathUtils.DialogHelper.isSyncable((Annotation) d)) {
          continue;
        }
        Integer id = d.getId();
        if (!excluded.contains(id)) {
          // The state is changed in memory and then written back with merge.
          d.setSynchroState(SynchroState.SYNC);
          ((SynchroSource) writer).merge(d);
        }
      }
    }
  }

  /**
   * Used for both the upload and download lists; the set collapses a document id that appears in
   * both.
   */
  public final Collection<Integer> collectIds(Collection<StoredFile> downloads) {
    Collection<Integer> ids = new HashSet<Integer>();
    for (StoredFile file : downloads) {
      ids.add(file.documentId);
    }
    return ids;
  }

  @Override public int getPriority() {
    return 5;
  }
}
