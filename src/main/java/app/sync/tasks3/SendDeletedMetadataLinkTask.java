/*
 * Pushes deletions of metadata links to the server. execute gathers the links in every delete
 * action from the metadata store. It sends a delete request for each link that has both local ids
 * and a server uuid. On success it updates the link locally and passes the response to
 * handleResponse. Links that were not sent, or whose request failed, are left alone, except that a
 * link without a uuid gets applyLinkUpdateIds.
 */
package app.sync.tasks3;

import app.core.sync.tasks.send.OwnerSyncListener;


import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.metadata.cache.MetadataDao;
import app.metadata.model.SynchroMetadataLink;
import app.multimap.MultiValueMap;
import app.sync.SynchroUrls;
import app.sync.SyncSetup;
import app.sync.json.DeleteSync;
import app.sync.response.SyncRevisionResponse;
import app.sync.session.SyncSession;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncLinkGuid;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Collection;

public class SendDeletedMetadataLinkTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends SyncTask {
  public final SynchroType type;
  public final SynchroWriter<T> store;
  public final DeleteSync transport;

  public SendDeletedMetadataLinkTask(final SyncSession session, SyncSetup<T, SyncT> setup) {
    super(session, new OwnerSyncListener(session));
    this.store = setup.listener;
    this.type = setup.type;
    this.transport = session.annotationRequests;
  }

  @Override
  public String getName() {
    return "SendDeletedMetadataLinkTask";
  }

  @Override
  public void execute() throws Exception {
    final MetadataDao dao = ((GenericDocumentService) store).metadataStore;
    // Enum-keyed grouping by action; allValues then flattens all delete actions into one pass.
    MultiValueMap<SynchroAction, SynchroMetadataLink> links = MultiValueMap.createEnumKeyed(SynchroAction.class);
    for (SynchroAction action : SynchroAction.getDeleteActions()) {
      links.putAll(action, dao.findLinksByAction(action));
    }
    final Collection<SynchroMetadataLink> allLinks = links.allValues();
    BookInfosUtil.listener.onLog("sendDeletedObjects[" + type + "]: " + allLinks.size());
    for (SynchroMetadataLink link : allLinks) {
      long start = System.currentTimeMillis();
      BookInfosUtil.listener.onLog("deleteLink type : " + link.type + ", docId : " + link.documentId + " / " + link.documentUuid + ", metadataId : " + link.metadataId + " / " + link.metadataUuid
      );

      SyncRevisionResponse response = null;
      // No request is made unless the link can be identified remotely. For example, documentId 0
      // with uuid 7 leaves response null, and since uuid is not 0, nothing else happens to that
      // link.
      if (link.documentId > 0 && link.metadataId > 0 && link.uuid != 0) {
        SyncLinkGuid entity = new SyncLinkGuid(link);
        response = transport.deleteRevision(cloudClient, SynchroUrls.pathUrl("sync/sync/deleteSync"), entity, transport.revisions);
      }
      if ((response == null) || response.hasErrors()) {
        if (link.uuid == 0) {
          ((GenericDocumentService) store).applyLinkUpdateIds(link.documentId, link.metadataId);
        }
      } else {
        ((GenericDocumentService) store).handleLinkUpdate(link.uuid);
        // Called only for successful responses, after the link has been updated locally.
        handleResponse(response);
      }

      BookInfosUtil.listener.onLog("delete " + link.type + " : " + (System.currentTimeMillis() - start) + "ms");
    }
  }
}
