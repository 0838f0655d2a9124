/*
 * Deletes each given document. It is dropped from the DAO cache, its link deletion is recorded
 * with the action, and the DAO deletes the record. Only when that delete succeeds are its files
 * removed, using the delete mode from the action, and onDocumentDeleted called on the service.
 */
package app.cache.synchro;

import com.hw.cookie.synchro.model.SynchroAction;

import app.metadata.cache.DocumentDao;
import app.cache.document.Document2;
import app.query.CloudPrefsUpdater;

import java.util.Collection;

public final class RemoveDocumentsTask implements CloudPrefsUpdater {
    public final GenericDocumentService service;
    public final Collection documents;
    public final SynchroAction action;
    public final boolean expungeSync;

    @Override
    public final void execute() {
        for (Document2 document : (Collection<Document2>) documents) {
            DocumentDao dao = (DocumentDao) service.documentCache;
            // Cache removal and link marking happen even when the DAO delete later returns false.
            dao.cache.remove(document);
            dao.linkDeleter.markDeleted(document, dao.documentType, action);
            if (dao.deleteDocument(document)) {
                service.deleteDocumentFiles(document, SynchroAction.getDeleteMode(action), expungeSync);
                service.onDocumentDeleted(document, expungeSync);
            }
        }
    }

    public RemoveDocumentsTask(GenericDocumentService service, Collection collection, SynchroAction action, boolean expungeSync) {
        this.service = service;
        this.documents = collection;
        this.action = action;
        this.expungeSync = expungeSync;
    }
}
