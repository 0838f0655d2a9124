/*
 * Applies the server's answers to one sent slice of metadata links, run as a database task by
 * SendMetadataLinkTask. For each successful response it stores the server uuid and action on the
 * matching link, inserts the link through the metadata store, and hands the response to the owner.
 * The result is either NO_ERROR with -1, or UPDATE_FIRST with the server's revision.
 */
package app.sync.tasks3;

import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.files.Pair2;
import app.metadata.cache.MetadataDao;
import app.metadata.model.SynchroMetadataLink;
import app.reader.services.ReaderServices;
import app.sync.ObjectRevision;
import app.sync.ResponseApiError;
import app.sync.response.SyncRevisionResponse;

import com.ixrovel.sync.CloudAPIError;

import java.util.List;

// Post-processing of send responses
public class SendLinkResponseHandler extends ReaderServices.ServiceTask<Pair2<ResponseApiError, Integer>> {
  public final List revisions;
  public final List metadatas;
  public final SynchroWriter store;
  public final SendMetadataLinkTask owner;

  public SendLinkResponseHandler(SendMetadataLinkTask owner, List revisions, List metadatas, SynchroWriter store) {
    this.owner = owner;
    this.revisions = revisions;
    this.metadatas = metadatas;
    this.store = store;
  }

  @Override public Pair2<ResponseApiError, Integer> compute() {
    for (Object response : revisions) {
      final SyncRevisionResponse syncRevisionResponse = (SyncRevisionResponse) response;
      ObjectRevision revision = syncRevisionResponse.revision;
      // Responses without a revision are skipped, as are errors other than UPDATE_FIRST.
      if (revision == null) continue;
      final CloudAPIError apiError = syncRevisionResponse.resolveError();

      if (syncRevisionResponse.hasErrors()) {
        // Returns at once, so later responses in the list are not applied while earlier ones
        // already are.
        if (apiError == CloudAPIError.UPDATE_FIRST) {
          return new Pair2<>(syncRevisionResponse.firstError(), revision.revision);
        }
        continue;
      }

      // revision.localId is the link's position in the slice, set by the sender before sending.
      final SynchroMetadataLink link = (SynchroMetadataLink) metadatas.get(revision.localId);
      link.action = revision.action;
      link.uuid = revision.remoteId;

      final MetadataDao dao = ((GenericDocumentService) store).metadataStore;
      dao.insertLink(link.uuid, link.documentId, link.metadataId, link.action);
      owner.handleResponse(syncRevisionResponse);
    }

    ResponseApiError responseApiError = ResponseApiError.create(owner.dialogs, CloudAPIError.NO_ERROR, "");
    return new Pair2<>(responseApiError, -1);
  }
}
