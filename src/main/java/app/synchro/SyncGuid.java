/*
 * Immutable identity of a synced entity: its uuid, its SynchroType and the SynchroAction to
 * perform.
 */
package app.synchro;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

public class SyncGuid {

    public final int uuid;

    public final SynchroType type;

    public final SynchroAction action;

    public SyncGuid(int uuid, SynchroType type, SynchroAction action) {
        this.uuid = uuid;
        this.type = type;
        this.action = action;
    }

    @Override
    public String toString() {
        // Prints uuid and type only.
        return "SyncGuid [uuid=" + uuid + ", type=" + type + "]";
    }
}
