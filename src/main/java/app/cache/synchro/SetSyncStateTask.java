/*
 * Sets the given state on each document through the service, except documents already in SYNC,
 * which keep their state.
 */
package app.cache.synchro;

import com.hw.cookie.synchro.model.SynchroState;

import app.cache.document.Document2;
import app.query.CloudPrefsUpdater;

import java.util.Collection;

public final class SetSyncStateTask implements CloudPrefsUpdater {
    public final GenericDocumentService service;
    public final Collection documents;
    public final SynchroState state;

    @Override
    public final void execute() {
        for (Document2 document : (Collection<Document2>) documents) {
            // Enum constants are compared by reference; a SYNC document is left unchanged whatever
            // the requested state is.
            if (document.getSynchroState() != SynchroState.SYNC) {
                service.setDocumentState(document, state);
            }
        }
    }

    public SetSyncStateTask(GenericDocumentService service, Collection collection, SynchroState state) {
        this.service = service;
        this.documents = collection;
        this.state = state;
    }
}
