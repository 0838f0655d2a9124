/*
 * Pairs a sync session with the account store taken from it at construction.
 */
package app.sync;

public class SyncHolder {

    public final app.sync.session.SyncSession session;

    public final app.cloud.CloudServiceBase store;

    public SyncHolder(app.sync.session.SyncSession syncSession) {
        this.session = syncSession;
        this.store = syncSession.accountStore;
    }
}
