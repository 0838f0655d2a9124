/*
 * Converts SyncDiscussion objects to and from JsonObject under matching keys. Identifiers and the
 * document reference are integers defaulting to 0, created and updated are epoch milliseconds, and
 * the isPrivate and notify flags are booleans defaulting to false.
 */
package app.sync.json;

import android.util.Log;

import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.synchro.SyncDiscussion;

import com.ixrovel.json.JSONException;

import java.util.Date;

/**
 * Mapper entre SyncDiscussion et le format JSON.
 */
public class SyncDiscussionConverter implements JsonConverter {

    @Override
    public Object fromJson(JsonObject jsonObject) throws JSONException {
        // A null input returns null instead of throwing, unlike the comment converter, which would
        // fail on the first getter.
        if (jsonObject == null) return null;

        SyncDiscussion sdb = new SyncDiscussion();

        sdb.uuid = jsonObject.getInteger("uuid", 0);
        sdb.localId = jsonObject.getInteger("localId", 0);
        sdb.revision = jsonObject.getInteger("revision", 0);

        sdb.created = new Date(jsonObject.getLong("created"));
        sdb.updated = new Date(jsonObject.getLong("updated"));

        sdb.isPrivate = jsonObject.getBoolean("isPrivate", false);
        sdb.notify = jsonObject.getBoolean("notify", false);

        sdb.documentUuid = jsonObject.getInteger("documentUuid", 0);
        sdb.documentType = jsonObject.getInteger("documentType", 0);

        return sdb;
    }

    @Override
    public JsonObject convert(Object object) {
        SyncDiscussion sb = (SyncDiscussion) object;
        JsonObject jsonObject = new JsonObject();

        // A JSONException is logged and the partial object is returned. A null created or updated
        // throws NullPointerException, which this catch does not handle.
        try {
            jsonObject.put("uuid", sb.uuid);
            jsonObject.put("localId", sb.localId);
            jsonObject.put("revision", sb.revision);

            jsonObject.put("created", sb.created.getTime());
            jsonObject.put("updated", sb.updated.getTime());

            // The flags are stored as boxed Boolean constants, which fromJson reads back with
            // getBoolean.
            jsonObject.put("isPrivate", sb.isPrivate ? Boolean.TRUE : Boolean.FALSE);
            jsonObject.put("notify", sb.notify ? Boolean.TRUE : Boolean.FALSE);

            jsonObject.put("documentUuid", sb.documentUuid);
            jsonObject.put("documentType", sb.documentType);

        } catch (JSONException e) {
            Log.e("SyncDiscussionJSONConverter", e.getMessage());
        }

        return jsonObject;
    }
}
