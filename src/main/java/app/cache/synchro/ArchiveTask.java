/*
 * Moves each given document to the REMOTE synchro state. Ordinal 0 changes state through the
 * service. Ordinal 2 is saved as REMOTE in the DocumentDao, has its files deleted without
 * dependencies, and is reported as updated. Ordinal 3 only logs a refusal, and other states are
 * skipped.
 */
package app.cache.synchro;

import com.hw.cookie.synchro.model.DeleteMode;
import com.hw.cookie.synchro.model.SynchroState;
import app.metadata.cache.DocumentDao;

import app.cache.document.Document2;
import app.query.CloudPrefsUpdater;
import logging.core.AppLogger;

import java.util.Collection;

public final class ArchiveTask implements CloudPrefsUpdater {
    public final GenericDocumentService service;
    /**
     * A raw collection whose elements are cast to Document2 in execute.
     */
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
                ((DocumentDao) service.documentCache).updateDocument(document);
                // The files are deleted only after the REMOTE state is saved, so the record itself
                // stays in the DAO.
                service.deleteDocumentFiles(document, DeleteMode.WITHOUT_DEPS, true);
                service.onDocumentUpdated(document);
                continue;
            }
            service.setDocumentState(document, SynchroState.REMOTE);
            service.onDocumentUpdated(document);
        }
    }

    public ArchiveTask(GenericDocumentService service, Collection collection) {
        this.service = service;
        this.documents = collection;
    }
}
