/*
 * For each stored file in the session's chunk, the task looks it up by uuid or creates it, fills
 * it from the sync data, and finalizes it through the book sync listener's stored file manager.
 * When the result has action NOP, it loads the owning document. It then checks that document's
 * stored files of the cached cloud file types. If the document was PENDING_SYNC and none of those
 * files has an action other than NOP, the document is marked SYNC and merged. The chunk comes from
 * preferences.
 */
package app.sync.task;

import app.db.cursor.SqliteDatabase;
import app.sync.SyncSetup;
import app.sync.session.SyncSession;
import app.synchro.SyncBook;
import app.synchro.SyncFile;
import app.sync.tasks2.BaseSyncTask;
import app.cache.document.Document2;
import app.metadata.cache.DocumentDao;
import app.cache.synchro.GenericDocumentService;
import app.query.Database;
import app.sync.counter.StoredFile;
import app.sync.dao.StoredFileDao;
import app.sync.dao.StoredFileRowMapper;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.sync.model.SyncChunk;

import java.util.List;

import common.AnnotationFactory;

/**
 * Saves each stored file of the chunk; once a stored file has no action left (NOP), its pending document is set to SYNC
 * if no other stored file of that document still has an action.
 */
public class ProcessStoredFileTask extends BaseSyncTask {

    /**
     * Book sync setup taken from the session. Its listener, cast to GenericDocumentService at each
     * use, supplies the stored file manager, the document lookup and the document cache.
     */
    public final SyncSetup<BookInfos, SyncBook> sync;

    public ProcessStoredFileTask(SyncSession session) {
        super(session);
        this.sync = session.bookSyncSet;
    }

    @Override
    public void execute() throws Exception {
        SyncChunk chunk = preferences.chunk;
        for (SyncFile syncFile : chunk.getItems()) {
            StoredFile storedFile = ((GenericDocumentService) sync.listener).storedFileManager.findByUuid(syncFile.uuid);

            // A file not yet known locally is created from the chunk's type, document uuid and
            // identifier before it is filled.
            if (storedFile == null) {
                storedFile = ((GenericDocumentService) sync.listener).storedFileManager.createStoredFile(
                                syncFile.type, syncFile.documentUuid, syncFile.identifier);
            }
            // The returned object, not the one looked up, is the one finalized and checked for NOP
            // below.
            StoredFile updatedStoredFile = syncFile.fillSyncDocument(storedFile);
            ((GenericDocumentService) sync.listener).storedFileManager.finalizeStoredFile(updatedStoredFile);

            // update document state to SYNC
            boolean issueFromThisStoredFile = updatedStoredFile.action == SynchroAction.NOP;
            if (issueFromThisStoredFile) {

                Integer documentUuid = updatedStoredFile.documentUuid;
                Document2 document = ((GenericDocumentService) sync.listener).findDocument(documentUuid);
                // A document missing locally, or in any state other than PENDING_SYNC, is left
                // untouched.
                if (document != null && document.getSynchroState() == SynchroState.PENDING_SYNC) {
                    DocumentDao documentDao = (DocumentDao) ((GenericDocumentService) sync.listener).documentCache;
                    StoredFileDao storedFileDao = documentDao.storedFileDao;
                    List<CloudFileType> fileTypes = documentDao.getCloudFileTypes();
                    // query parameters: the document uuid first, then the id of each file type
                    Integer[] params = new Integer[fileTypes.size() + 1];
                    // Example: with three cloud file types the array holds four values. The
                    // document uuid at index 0 binds to ?1, and the type ids sit at indexes 1 to
                    // 3, matching the count and start index 2 passed to appendPlaceholders.
                    params[0] = documentUuid;
                    int index = 1;
                    for (CloudFileType fileType : fileTypes) {
                        params[index] = fileType.id;
                        index++;
                    }
                    String sql = AnnotationFactory.appendPlaceholders("SELECT id, uuid, document_id, document_uuid, type, action, state, revision, mimetype, checksum, file_size, status, identifier FROM stored_file  WHERE document_uuid = ?1 AND type IN ( ",
                                    fileTypes.size(), 2);
                    Database database = storedFileDao.database;
                    boolean hasAction = false;
                    // Rows are mapped by StoredFileRowMapper. Null rows are skipped, and the first
                    // row whose action is not NOP ends the scan.
                    for (Object row : ((SqliteDatabase) database).queryList(sql, new StoredFileRowMapper(), (Object[]) params)) {
                        StoredFile otherStoredFile = (StoredFile) row;
                        if (otherStoredFile != null && otherStoredFile.action != SynchroAction.NOP) {
                            hasAction = true;
                            break;
                        }
                    }
                    // Only when no matching row has an action is the state change persisted
                    // through merge.
                    if (!hasAction) {
                        document.setSynchroState(SynchroState.SYNC);
                        ((GenericDocumentService) sync.listener).merge(document);
                    }
                    // else, at least one stored file has an action : we can't set synchro state to SYNC
                }
            }
        }
    }

    @Override
    public String getName() {
        return "ProcessStoredFileTask";
    }
}
