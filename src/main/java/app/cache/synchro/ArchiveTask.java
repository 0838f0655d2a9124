package app.cache.synchro;

import com.hw.cookie.synchro.model.SynchroState;

import app.cache.document.Document2;
import app.query.CloudPrefsUpdater;
import logging.core.AppLogger;

import java.util.Collection;

public final class ArchiveTask implements CloudPrefsUpdater {
    public final GenericDocumentService service;
    public final Collection documents;

    @Override
    public final void execute() {
        for (Document2 document : (Collection<Document2>) documents) {
            // Branches on the ordinal of the document's synchro state
            int ordinal = document.getSynchroState().ordinal();
            if (ordinal != 0) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        continue;
                    }
                    AppLogger.ROOT.log("Cannot archive a document that is not fully synchronized", new Object[0]);
                    continue;
                }
                document.setSynchroState(SynchroState.REMOTE);
                service.saveDocument(document);
                service.removeLocalContent(document);
                service.notifyChanged(document);
                continue;
            }
            service.updateSynchroState(document, SynchroState.REMOTE);
            service.notifyChanged(document);
        }
    }

    public ArchiveTask(GenericDocumentService service, Collection collection) {
        this.service = service;
        this.documents = collection;
    }
}
