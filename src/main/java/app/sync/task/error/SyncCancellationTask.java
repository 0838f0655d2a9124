/*
 * Handles a sync cancelled by the user. It looks up the stored files still waiting for upload, and
 * for each of type BOOK whose document is found, marks that document DELETE_EVERYWHERE_WITH_DEPS.
 * It then overwrites the last update count saved in the cloud DAO with the counter kept in
 * preferences for the account.
 */
package app.sync.task.error;

import app.sync.SyncSetup;
import app.sync.session.SyncSession;
import app.synchro.SyncBook;
import app.metadata.cache.DocumentDao;
import app.metadata.cache.DocumentListener;
import app.cache.synchro.GenericDocumentService;
import app.sync.counter.StoredFile;

import android.util.Log;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SyncCancellationTask extends ExceptionTask {

    public final SyncSetup<BookInfos, SyncBook> sync;

    public SyncCancellationTask(SyncSession session) {
        super(session);
        // Only the book setup is used, and its listener is cast to GenericDocumentService below.
        sync = session.bookSyncSet;
    }

    @Override
    public void execute() throws Exception {
        Log.w(getName(), "Cancelled by user");
        // cancel the stored files waiting for upload
        DocumentListener documentListener = ((GenericDocumentService) sync.listener).documentCache;
        Collection<StoredFile> toUpload = ((DocumentDao) documentListener).findStoredFiles(SynchroAction.UPLOAD);
        for (StoredFile storedFile : toUpload) {
            // Stored files of any other type are left as they are.
            boolean isBook = storedFile.type == CloudFileType.BOOK;
            if (isBook) {
                // A null result means no local book matches the uuid, and the entry is skipped.
                BookInfos document = (BookInfos) ((GenericDocumentService) sync.listener).findDocument(storedFile.documentUuid);
                // remove the book from the cloud
                if(document != null) {
                    Log.i("SyncCancellationTask", "remove from cloud - book[" + document.title + ", " + document.fileName + "]: " + document.getFilePath());
                    ((GenericDocumentService) sync.listener).updateSynchroAction(Collections.singleton(document), SynchroAction.DELETE_EVERYWHERE_WITH_DEPS);
                }
            }
        }

        // restart from the counter stored for the account
        subscription.cloudDao.saveLastUpdateCount(preferences.getCounter(accountUuid));
    }

    @Override
    public String getName() {
        return "SyncCancellationTask";
    }

}
