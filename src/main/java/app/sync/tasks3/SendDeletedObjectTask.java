/*
 * Pushes locally recorded deletions of one synchro type to the server. execute picks the deletion
 * journal that matches the type's ordinal, filtered by sourceId, and walks every change in it.
 * Entries with a positive uuid get a delete request, and their journal record is removed only when
 * the server answers without errors. Entries without a positive uuid are removed locally without
 * any request.
 */
package app.sync.tasks3;


import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.metadata.cache.CommentDao;
import app.metadata.cache.DiscussionDao;
import app.metadata.cache.DocumentDao;
import app.metadata.cache.MetadataDao;
import app.multimap.MultiValueMap;
import app.sync.SynchroUrls;
import app.sync.counter.SynchroChange;
import app.sync.json.DeleteSync;
import app.sync.response.SyncRevisionResponse;
import app.sync.session.SyncSession;
import app.synchro.SyncGuid;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Collection;

public class SendDeletedObjectTask<T extends Document2> extends SyncTask {
  public final SynchroWriter<T> store;
  public final SynchroType type;
  public final DeleteSync transport;
  /**
   * Filters which journal entries are read, and also selects the sync action passed to the
   * superclass.
   */
  public final int sourceId;

  public SendDeletedObjectTask(SyncSession session, SynchroWriter<T> store, SynchroType type, int sourceId) {
    super(session, session.syncActionFor(sourceId), sourceId);
    this.store = store;
    this.type = type;
    this.transport = session.annotationRequests;
    this.sourceId = sourceId;
  }

  @Override
  public String getName() {
    return "SendDeletedObjectTask";
  }

  @Override
  public void execute() throws Exception {
    GenericDocumentService service = (GenericDocumentService) store;
    MultiValueMap<SynchroAction, SynchroChange> changes;
    // Deleted entries are read from the journal of the store that holds this type
    switch (type.ordinal()) {
      case 0:
      case 3: {
        MetadataDao dao = service.metadataStore;
        changes = dao.synchroDao.findDeleteActions(dao.synchroType, sourceId);
        break;
      }
      case 1:
      case 4: {
        DocumentDao dao = (DocumentDao) service.documentCache;
        changes = dao.linkDeleter.findDeleteActions(dao.documentType, sourceId);
        break;
      }
      case 2:
      case 5:
        // The task can be built for ordinals 2 and 5, but execute always fails for them.
        throw new UnsupportedOperationException("Not implemented because deleted links are not found via this method");
      case 6:
        changes = service.storedFileManager.synchroChange.findDeleteActions(SynchroType.STORED_FILE, sourceId);
        break;
      case 7: {
        DiscussionDao dao = ((CommentServiceImpl) service.documentStore).discussionDao;
        changes = dao.linkDeleter.findDeleteActions(dao.type, sourceId);
        break;
      }
      case 8: {
        CommentDao dao = ((CommentServiceImpl) service.documentStore).commentDao;
        changes = dao.linkDeleter.findDeleteActions(dao.type, sourceId);
        break;
      }
      default:
        changes = MultiValueMap.create();
        break;
    }
    Collection<SynchroChange> allChanges = changes.allValues();
    BookInfosUtil.listener.onLog("sendDeletedObjects[" + type + "]: " + allChanges.size());
    for (SynchroChange entry : allChanges) {
      long start = System.currentTimeMillis();
      BookInfosUtil.listener.onLog("deleteObject type : " + entry.synchroType + ", uuid : " + entry.uuid);

      // A uuid of 0 or below gives the server nothing to identify, so the record is only dropped
      // locally.
      if (entry.uuid > 0) {
        SyncGuid entity = new SyncGuid(entry.uuid, entry.synchroType, entry.synchroAction);
        SyncRevisionResponse response = transport.deleteRevision(cloudClient, SynchroUrls.pathUrl("sync/sync/deleteSync"), entity, transport.revisions);

        // On a null or failed response, the journal record is kept and handleResponse is not
        // called.
        if ((response != null) && !response.hasErrors()) {
          ((GenericDocumentService) store).deleteSynchroRecord(entry);
          handleResponse(response);
        }

        // Timing is logged only for entries that made a request.
        BookInfosUtil.listener.onLog("delete " + entry.synchroType + " : " + (System.currentTimeMillis() - start) + "ms");
      } else {
        BookInfosUtil.listener.onLog("delete entry removed as uuid = " + entry.uuid);
        ((GenericDocumentService) store).deleteSynchroRecord(entry);
      }
    }
  }
}
