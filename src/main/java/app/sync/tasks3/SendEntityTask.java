package app.sync.tasks3;

import android.util.Log;

import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.eula.MathUtils;
import app.metadata.cache.DocumentDao;
import app.sync.ObjectRevision;
import app.sync.counter.SynchroChange;
import app.sync.counter.SynchroEntity;
import app.sync.handlers.AbstractSynchronizer;
import app.sync.json.RemoteSyncRequester;
import app.sync.response.SyncRevisionResponse;
import app.sync.session.SyncSession;
import app.sync.tasks.SyncListener;
import app.synchro.SyncItem;

import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.exceptions.CloudUpdateFirstException;
import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.sync.CloudAPIError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the local changes of one synchro type to the cloud: reads the type's pending update entries from the synchro
 * journal, lets the subclass turn each into a local object and its sync object, sends them in slices and applies
 * the returned revision (cloud uuid, revision, SYNC state) to each local object, whose journal entry is then done.
 *
 * @param <T>     documents of the store
 * @param <LOCAL> the local objects sent
 * @param <SYNC>  their sync objects
 */
public abstract class SendEntityTask<T extends Document2, LOCAL extends SynchroEntity, SYNC extends SyncItem<LOCAL>> extends SyncTask {
    public static final int SLICE_SIZE = 20;

    public final SynchroWriter<T> writer;
    public final AbstractSynchronizer<LOCAL, SYNC> synchronizer;
    public final RemoteSyncRequester<SYNC> sender;
    public final SynchroType syncType;

    public SendEntityTask(SyncSession session, SynchroWriter<T> writer, AbstractSynchronizer<LOCAL, SYNC> synchronizer,
                          RemoteSyncRequester<SYNC> sender, SynchroType syncType) {
        this(session, writer, synchronizer, sender, syncType, session.subscription.getAccountUuid());
    }

    /** @param accountUuid the account whose changes are sent */
    public SendEntityTask(SyncSession session, SynchroWriter<T> writer, AbstractSynchronizer<LOCAL, SYNC> synchronizer,
                          RemoteSyncRequester<SYNC> sender, SynchroType syncType, int accountUuid) {
        super(session, session.syncActionFor(accountUuid), accountUuid);
        this.writer = writer;
        this.synchronizer = synchronizer;
        this.sender = sender;
        this.syncType = syncType;
    }

    /**
     * Adds the local object of a journal entry and its sync object to the lists, or drops the entry when the object
     * is not to be sent.
     */
    public abstract void collectChanges(SynchroChange entry, List<LOCAL> documents, List<SYNC> synchroObjects);

    /** Called once everything was sent: marks the objects still pending as synchronised where that applies. */
    public void markPendingAsSynced() {
    }

    public int getPriority() {
        return 0;
    }

    @Override
    public void execute() throws Exception {
        GenericDocumentService service = (GenericDocumentService) this.writer;
        DocumentDao documentDao = (DocumentDao) service.documentCache;
        List<SynchroChange> entries = new ArrayList<>(documentDao.linkDeleter.findUpdateActions(this.syncType, this.sessionId).allValues());
        BookInfosUtil.listener.onLog("send[" + this.syncType + "]: " + entries.size());

        List<LOCAL> documents = new ArrayList<>();
        List<SYNC> synchroObjects = new ArrayList<>();
        Map<LOCAL, SynchroChange> entryByDocument = new HashMap<>();
        for (SynchroChange entry : entries) {
            int before = documents.size();
            collectChanges(entry, documents, synchroObjects);
            for (int i = before; i < documents.size(); i++) {
                entryByDocument.put(documents.get(i), entry);
            }
        }

        List<List<LOCAL>> documentSlices = MathUtils.DialogHelper.partition(documents, SLICE_SIZE);
        List<List<SYNC>> objectSlices = MathUtils.DialogHelper.partition(synchroObjects, SLICE_SIZE);
        for (int k = 0; k < objectSlices.size(); k++) {
            SyncListener notifier = (SyncListener) this.progressListener;
            if (notifier != null) {
                notifier.sendNotification(SyncNotification.SENDING_ALL, (float) k / objectSlices.size(), notifier.getTypeLabel(this.syncType));
            }
            List<SYNC> objectSlice = objectSlices.get(k);
            List<LOCAL> documentSlice = documentSlices.get(k);
            if (objectSlice.isEmpty()) {
                continue;
            }
            List<SyncRevisionResponse> responses = this.sender.sendObjects(this.cloudClient, objectSlice, this.sessionId, revisionFor(this.sessionId));
            if (responses == null) {
                Log.w("SendEntityTask", "Failed to send: null revisions");
                continue;
            }
            for (SyncRevisionResponse response : responses) {
                ObjectRevision revision = response.revision;
                if (revision == null) {
                    continue;
                }
                if (response.hasErrors()) {
                    if (response.resolveError() == CloudAPIError.UPDATE_FIRST) {
                        throw new CloudUpdateFirstException(response.firstError(), revision.revision);
                    }
                    continue;
                }
                LOCAL local = findSent(documentSlice, revision.localId);
                if (local != null) {
                    applyRevision(local, revision);
                    SynchroChange entry = entryByDocument.get(local);
                    if (entry != null) {
                        service.deleteSynchroRecord(entry);
                    }
                }
                handleResponse(response);
            }
        }
        markPendingAsSynced();
    }

    /** The sent object whose local id the server returned. */
    public final LOCAL findSent(List<LOCAL> slice, int localId) {
        for (LOCAL local : slice) {
            Integer id = local.getId();
            if (id != null && id == localId) {
                return local;
            }
        }
        return null;
    }

    /** Gives the local object its cloud uuid and revision, and saves it as synchronised. */
    public final void applyRevision(LOCAL local, ObjectRevision revision) {
        boolean insert = !local.hasUuid();
        SynchroState state = local.getSynchroState();
        if (state == SynchroState.LOCAL || state == SynchroState.PENDING_SYNC) {
            local.setSynchroState(SynchroState.SYNC);
        }
        local.setUuid(revision.remoteId);
        local.getVersionable().number = revision.revision;
        local.touch();
        this.synchronizer.afterApply(local);
        if (insert) {
            this.synchronizer.addObject(local);
        }
    }
}
