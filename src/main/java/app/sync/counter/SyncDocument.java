/*
 * Minimal SynchroEntity for a document. Its entity id is remoteId, its uuid starts at 0 so hasUuid
 * is false until one is set, and its synchro state reads as LOCAL while unset.
 */
package app.sync.counter;

import com.hw.cookie.synchro.model.SynchroState;

import java.util.Date;

public class SyncDocument implements SynchroEntity {

    public Integer uuid = 0;

    public Integer accountUuid;

    public Integer remoteId;

    /**
     * Starts at revision 0.
     */
    public Revision versionable = new Revision();

    public SynchroState synchroState;

    @Override
    public Integer getId() {
        return remoteId;
    }

    @Override
    public Integer getUuid() {
        return uuid;
    }

    @Override
    public Integer getAccountUuid() {
        return accountUuid;
    }

    @Override
    public boolean hasUuid() {
        return uuid != null && uuid != 0;
    }

    @Override
    public void setUuid(Integer uuid) {
        this.uuid = uuid;
    }

    @Override
    public void setAccountUuid(Integer accountUuid) {
        this.accountUuid = accountUuid;
    }

    @Override
    public SynchroState getSynchroState() {
        // Unlike StoredFile, a null state is not written back here; the field stays null.
        return synchroState != null ? synchroState : SynchroState.LOCAL;
    }

    @Override
    public void setSynchroState(SynchroState synchroState) {
        this.synchroState = synchroState;
    }

    @Override
    public Revision getVersionable() {
        return versionable;
    }

    @Override
    public void touch() {
        new Date();
    }
}
