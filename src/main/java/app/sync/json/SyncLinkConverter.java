/*
 * Converts SyncLinkGuid records, which pair a document id with a metadata id under a type and
 * action, to and from JsonObject. SyncChunkConverter uses fromJson for the metadata link arrays of
 * both sections.
 */
package app.sync.json;

import android.util.Log;

import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.synchro.SyncLinkGuid;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.json.JSONException;

/**
 * Mapper entre SyncGuid Link et le format JSON.
 */
public class SyncLinkConverter implements JsonConverter {

    @Override
    public Object fromJson(JsonObject jsonObject) throws JSONException {
        // localId is passed first even though convert writes uuid first, because the order follows
        // the SyncLinkGuid constructor. resetMaxRevision defaults to 0.
        return new SyncLinkGuid(
                jsonObject.getInteger("localId", 0),
                jsonObject.getInteger("uuid", 0),
                jsonObject.getInteger("docId", 0),
                jsonObject.getInteger("metadataId", 0),
                SynchroType.from(jsonObject.getInteger("type", 0)),
                SynchroAction.from(jsonObject.getInteger("action", SynchroAction.NOP.id)),
                jsonObject.getInteger("resetMaxRevision", 0));
    }

    @Override
    public JsonObject convert(Object object) {
        SyncLinkGuid syncGuid = (SyncLinkGuid) object;
        JsonObject jsonObject = new JsonObject();

        try {
            jsonObject.put("uuid", syncGuid.uuid);
            jsonObject.put("localId", syncGuid.localId);
            jsonObject.put("docId", syncGuid.docId);
            jsonObject.put("metadataId", syncGuid.metadataId);
            jsonObject.put("type", syncGuid.type.id);
            jsonObject.put("action", syncGuid.action.id);
            // The revision key always receives the constant 0 and resetMaxRevision is not written,
            // so reading this object back gives resetMaxRevision 0.
            jsonObject.put("revision", 0);

        } catch (JSONException e) {
            Log.i("SyncGuidJSONConverter", e.getMessage());
        }

        return jsonObject;
    }
}
