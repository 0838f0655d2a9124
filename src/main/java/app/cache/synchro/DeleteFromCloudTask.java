/*
 * Removes each given document from the cloud according to its synchro state, logging the document,
 * the action and the expungeSync flag. Ordinals 2 and 3 are unlinked from the cloud, ordinals 1
 * and 4 are removed entirely through the service, and all other states are skipped.
 */
package app.cache.synchro;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;

import app.metadata.cache.DocumentDao;
import app.cache.document.Document2;
import app.query.CloudPrefsUpdater;
import logging.core.AppLogger;

import java.util.Collection;

public final class DeleteFromCloudTask implements CloudPrefsUpdater {
    public final GenericDocumentService service;
    public final Collection documents;
    public final SynchroAction action;
    public final boolean expungeSync;

    @Override
    public final void execute() {
        for (Document2 document : (Collection<Document2>) documents) {
            AppLogger.Channel logger = AppLogger.ROOT;
            logger.log("deleteFromCloud: " + document, new Object[0]);
            logger.log("deleteFromCloud action: " + action + ", expungeSync: " + expungeSync);
            // Branches on the ordinal of the document's synchro state
            int ordinal = document.getSynchroState().ordinal();
            if (ordinal != 1) {
                if (ordinal == 2 || ordinal == 3) {
                    service.unlinkDocument(document, action);
                    // With expungeSync, the DAO resets the record. Otherwise the link deletion is
                    // recorded, the document becomes LOCAL with its uuid cleared, and the DAO
                    // saves it, keeping a local copy.
                    if (expungeSync) {
                        ((DocumentDao) service.documentCache).resetDocument(document);
                        continue;
                    }
                    DocumentDao dao = (DocumentDao) service.documentCache;
                    dao.linkDeleter.markDeleted(document, dao.documentType, action);
                    document.setSynchroState(SynchroState.LOCAL);
                    document.setUuid(null);
                    dao.updateDocument(document);
                    continue;
                }
                if (ordinal != 4) {
                    continue;
                }
            }
            // Reached only for ordinals 1 and 4; the action decides the delete mode.
            service.removeDocument(document, SynchroAction.getDeleteMode(action), true);
        }
    }

    public DeleteFromCloudTask(GenericDocumentService service, Collection collection, SynchroAction action, boolean expungeSync) {
        this.service = service;
        this.documents = collection;
        this.action = action;
        this.expungeSync = expungeSync;
    }
}
