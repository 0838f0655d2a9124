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
            DocumentDao dao = (DocumentDao) service.documentDao;
            dao.documentCache.remove(document);
            dao.actionLog.record(document, dao.entityKind, action);
            if (dao.delete(document)) {
                service.deleteFiles(document, expungeSync);
                service.onDocumentRemoved(document, action, expungeSync);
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
