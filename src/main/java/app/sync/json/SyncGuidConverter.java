/*
 * Converts SyncGuid values, a uuid plus a synchronization type and action, to and from JsonObject,
 * with both enums stored as integer ids. SyncChunkConverter uses fromJson for the expunged list.
 */
package app.sync.json;

import android.util.Log;

import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.synchro.SyncGuid;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.json.JSONException;

/**
 * Mapper entre SyncGuid et le format JSON.
 */
public class SyncGuidConverter implements JsonConverter {

    @Override
    public SyncGuid fromJson(JsonObject jsonObject) {

        // Missing keys give uuid 0, the type that SynchroType.from returns for 0, and
        // SynchroAction.NOP. Unlike the other readers, this one declares no JSONException.
        return new SyncGuid(
                jsonObject.getInteger("uuid", 0),
                SynchroType.from(jsonObject.getInteger("type", 0)),
                SynchroAction.from(jsonObject.getInteger("action", SynchroAction.NOP.id)));
    }

    @Override
    public JsonObject convert(Object object) {
        SyncGuid guid = (SyncGuid) object;
        JsonObject jsonObject = new JsonObject();

        try {
            jsonObject.put("uuid", guid.uuid);
            jsonObject.put("type", guid.type.id);
            jsonObject.put("action", guid.action.id);

        } catch (JSONException e) {
            Log.i("SyncGuidJSONConverter", e.getMessage());
        }

        return jsonObject;
    }
}
