/*
 * Records one synchronized object's type, local and remote ids, revision number and action;
 * FileUploader reads remoteId and revision from it to finalize a stored file.
 */
package app.sync;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

public class ObjectRevision {

    public SynchroType type;

    public final int localId;

    public final int remoteId;

    /**
     * Unlike the two ids, the revision is not final and can be changed after construction.
     */
    public int revision;

    public SynchroAction action;

    public ObjectRevision(SynchroType type, int localId, int remoteId, int revision, SynchroAction action) {
        super();
        this.type = type;
        this.localId = localId;
        this.remoteId = remoteId;
        this.revision = revision;
        this.action = action;
    }

    /**
     * The action field is left out of this text.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ObjectRevision [type=").append(type).append(", localId=").append(localId).append(", remoteId=").append(remoteId).append(", revision=").append(revision).append("]");
        return builder.toString();
    }

}
