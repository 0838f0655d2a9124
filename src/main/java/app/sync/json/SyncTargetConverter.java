/*
 * Converts SyncLocalGuid values to and from JsonObject. SyncChunkConverter uses fromJson for the
 * replacements list and routes each result by its type.
 */
package app.sync.json;

import android.util.Log;

import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.synchro.SyncLocalGuid;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.json.JSONException;

/**
 * Mapper entre SyncLocalGuid et le format JSON.
 */
public class SyncTargetConverter implements JsonConverter {

    @Override
    public SyncLocalGuid fromJson(JsonObject jsonObject) {
        // Arguments follow the SyncLocalGuid constructor order: uuid, targetUuid, revision, type,
        // action. Each integer defaults to 0 and the action defaults to NOP.
        return new SyncLocalGuid(
                jsonObject.getInteger("uuid", 0),
                jsonObject.getInteger("targetUuid", 0),
                jsonObject.getInteger("revision", 0),
                SynchroType.from(jsonObject.getInteger("type", 0)),
                SynchroAction.from(jsonObject.getInteger("action", SynchroAction.NOP.id)));
    }

    @Override
    public JsonObject convert(Object object) {
        SyncLocalGuid guid = (SyncLocalGuid) object;
        JsonObject jsonObject = new JsonObject();

        try {
            jsonObject.put("uuid", guid.uuid);
            // On write, the targetUuid key takes docId and the revision key takes metadataId.
            jsonObject.put("targetUuid", guid.docId);
            jsonObject.put("revision", guid.metadataId);
            jsonObject.put("type", guid.type.id);
            jsonObject.put("action", guid.action.id);

        } catch (JSONException e) {
            Log.i("SyncGuidJSONConverter", e.getMessage());
        }

        return jsonObject;
    }
}
