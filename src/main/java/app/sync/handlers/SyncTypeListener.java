/*
 * Forwards every synchro action for a link to the store's handleLinkUpdate, whatever the action,
 * and reports the type it was registered for; the store must be a GenericDocumentService.
 */
package app.sync.handlers;

import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.sync.SynchroHandler;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

public class SyncTypeListener implements SynchroHandler {
    public final SynchroWriter<?> store;
    public final SynchroType type;

    public SyncTypeListener(SynchroWriter<?> store, SynchroType type) {
        this.store = store;
        this.type = type;
    }

    @Override
    public void onAction(int linkUuid, SynchroAction action) {
        ((GenericDocumentService) store).handleLinkUpdate(linkUuid);
    }

    @Override
    public SynchroType getSynchroType() {
        return type;
    }
}
