/*
 * Sends metadata links in the UPDATE action to the server in slices of 20. execute reads links per
 * update action from the metadata store, builds a SyncLinkGuid per link, and partitions both lists
 * the same way. For each slice it reports progress, numbers the guids by position, sends them, and
 * lets SendLinkResponseHandler store the results inside the database. An UPDATE_FIRST result ends
 * the task with CloudUpdateFirstException.
 */
package app.sync.tasks3;

import app.core.sync.tasks.send.OwnerSyncListener;


import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.db.cursor.SqliteDatabase;
import app.eula.MathUtils;
import app.files.AndroidContext;
import app.files.Pair2;
import app.metadata.cache.MetadataDao;
import app.metadata.model.SynchroMetadataLink;
import app.multimap.MultiValueMap;
import app.reader.services.ReaderServices;
import app.sync.ResponseApiError;
import app.sync.SyncSetup;
import app.sync.json.RemoteSyncRequester;
import app.sync.session.SyncSession;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncLinkGuid;
import app.sync.tasks.SyncListener;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.exceptions.CloudUpdateFirstException;
import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.sync.CloudAPIError;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Sends local metadata link changes.
 */
public class SendMetadataLinkTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends SyncTask {
  public final RemoteSyncRequester<SyncLinkGuid> linkSender;
  public final SynchroType type;
  public final SynchroWriter<T> store;
  /**
   * Used as a SqliteDatabase to run the response handler.
   */
  public final ReaderServices.ServiceToken cloud;
  public final AndroidContext dialogs;

  public SendMetadataLinkTask(final SyncSession session, SyncSetup<T, SyncT> setup) {
    super(session, new OwnerSyncListener(session));
    this.cloud = session.bookCache;
    this.dialogs = session.progressListener;
    this.store = setup.listener;
    this.linkSender = setup.annotationStore;
    this.type = setup.type;
  }

  @Override
  public String getName() {
    return "SendMetadataLinkTask[" + type + "]";
  }

  @Override
  public void execute() throws Exception {
    final MetadataDao dao = ((GenericDocumentService) store).metadataStore;
    MultiValueMap<SynchroAction, SynchroMetadataLink> links = MultiValueMap.createEnumKeyed(SynchroAction.class);
    for (SynchroAction action : SynchroAction.getUpdateActions()) {
      links.putAll(action, dao.findLinksByAction(action));
    }
    // Links of the other update actions are gathered, but only the UPDATE group is sent.
    final Collection<SynchroMetadataLink> allLinks = links.valuesFor(SynchroAction.UPDATE);

    BookInfosUtil.listener.onLog("sendLinks: " + allLinks.size());
    if (allLinks.isEmpty()) {
      return;
    }

    // Collect GUIDed links and their content
    List<SyncLinkGuid> allGuids = new ArrayList<SyncLinkGuid>();
    for (SynchroMetadataLink link : allLinks) {
      allGuids.add(new SyncLinkGuid(link));
    }

    // Both lists are partitioned from the same order, so slice k of links matches slice k of
    // guids.
    List<List<SynchroMetadataLink>> allSlices = MathUtils.DialogHelper.partition(allLinks, 20);
    List<List<SyncLinkGuid>> allGuidSlices = MathUtils.DialogHelper.partition(allGuids, 20);
    
    for (int k = 0; k < allSlices.size(); k++) {
      float progress = (float) k / allSlices.size();
      // Map the slice progress onto the part of the bar used by this type
      int ordinal = type.ordinal();
      // For example, k=1 of 4 slices gives 0.25. Ordinals 2 and 5 map it to 0.625, ordinals 0 and
      // 3 map it to 0.125, and any other ordinal keeps 0.25.
      if (ordinal != 0) {
        if (ordinal == 5 || ordinal == 2) {
          progress = progress * 0.5F + 0.5F;
        } else if (ordinal == 3) {
          progress *= 0.5F;
        }
      } else {
        progress *= 0.5F;
      }
      SyncListener notifier = (SyncListener) progressListener;
      // The notification is sent before the empty check, so skipped slices still report progress.
      notifier.sendNotification(SyncNotification.SENDING_ALL, progress, notifier.getTypeLabel(type));
      List<SynchroMetadataLink> slice = allSlices.get(k);
      List<SyncLinkGuid> guidSlice = allGuidSlices.get(k);

      // Do not send empty slices
      if (slice.isEmpty()) {
        continue;
      }

      // Now send to the server
      BookInfosUtil.listener.onLog("sendLinkSlice: " + slice.size());
      // Positions 0 to n-1 restart in each slice; the handler uses them to find the link within
      // the slice.
      for (int i=0; i<guidSlice.size(); i++) {
        guidSlice.get(i).localId = i;
      }
      long start = System.currentTimeMillis();
      List responses = linkSender.sendObjects(cloudClient, guidSlice, sessionId, revisionFor(sessionId));
      // With null responses, the slice is only logged and the loop goes on to the next slice.
      if (responses == null) {
        Log.w("SendMetadataLinkTask", "Failed to send: null revisions");
      } else {
        Pair2<ResponseApiError, Integer> res = ((SqliteDatabase) cloud).runWithResult(new SendLinkResponseHandler(this, responses, slice, store));
        if (res.first.getCloudApiError() == CloudAPIError.UPDATE_FIRST) {
          // Aborts the remaining slices; the server revision returned by the handler travels with
          // the exception.
          throw new CloudUpdateFirstException(res.first, res.second);
        }
        BookInfosUtil.listener.onLog("sendLinkSlice: " + slice.size() + " finished in " + (System.currentTimeMillis() - start) + " ms");
      }
    }
  }
  
}
