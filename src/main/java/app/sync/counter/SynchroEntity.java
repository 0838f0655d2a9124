/*
 * Common contract for synced records: id, uuid and account uuid, a revision counter, a synchro
 * state and a touch hook, implemented by StoredFile and SyncDocument.
 */
package app.sync.counter;

import com.hw.cookie.synchro.model.SynchroState;

public interface SynchroEntity {

    Integer getId();

    Integer getUuid();

    Integer getAccountUuid();

    boolean hasUuid();

    void touch();

    Revision getVersionable();

    SynchroState getSynchroState();

    void setUuid(Integer uuid);

    void setAccountUuid(Integer accountUuid);

    void setSynchroState(SynchroState synchroState);
}
