/*
 * Reads one object revision from a reply: its synchro type, local id, guid, revision number and
 * action, plus a resetMaxRevision value.
 */
package app.sync.response;

import app.files.AndroidContext;
import app.core.json.JsonObject;
import app.sync.ObjectRevision;

import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

public class SyncRevisionResponse extends CloudApiResponse {
    public ObjectRevision revision;
    /**
     * Both fields stay null and 0 when the payload is null or malformed, since parse is then
     * skipped.
     */
    public int resetMaxRevision;

    public SyncRevisionResponse(String json, AndroidContext ctx) {
        super(json, ctx);
    }

    @Override
    public void parse(JsonObject jsonObject) {
        super.parse(jsonObject);

        // Every missing numeric field defaults to 0, and type and action are mapped from their
        // integer codes through the from methods.
        ObjectRevision objectRevision = new ObjectRevision(
                SynchroType.from(jsonObject.optInt("type", 0)),
                jsonObject.optInt("localId", 0),
                jsonObject.optInt("guid", 0),
                jsonObject.optInt("revision", 0),
                SynchroAction.from(jsonObject.optInt("action", 0))
        );

        int targetId = jsonObject.optInt("targetUuid", 0);
        CloudFileType fileType = CloudFileType.from(jsonObject.optInt("fileType", 0));

        this.revision = objectRevision;
        this.resetMaxRevision = jsonObject.optInt("resetMaxRevision", 0);
    }
}
