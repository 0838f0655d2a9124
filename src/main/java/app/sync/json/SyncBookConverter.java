/*
 * Copies the common sync fields of a document (uuid, localId, title, revision and three
 * timestamps) between a SyncDocumentBase subclass and a JsonObject, in both directions. Subclasses
 * fix the concrete type. Both methods fill an object the caller passes in rather than creating
 * one, and the timestamps travel as epoch milliseconds.
 */
package app.sync.json;

import android.util.Log;

import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.synchro.SyncDocumentBase;

import com.ixrovel.json.JSONException;

import java.util.Date;

/**
 * Mapper entre SyncBook et le format JSON.
 */
public abstract class SyncBookConverter<T extends SyncDocumentBase<?>> implements JsonConverter<T> {

    public JsonObject toJson(final T sb, JsonObject jsonObject) {

        // Every put sits in one try, so a JSONException stops at the failing key, is logged, and
        // the partly filled object is still returned. A null creation, lastUpdate or lastAccess
        // throws NullPointerException, which this catch does not handle.
        try {
            jsonObject.put("uuid", sb.uuid);
            jsonObject.put("localId", sb.localId);
            jsonObject.put("title", sb.title);
            jsonObject.put("revision", sb.revision);
            jsonObject.put("created", sb.creation.getTime());
            jsonObject.put("lastUpdate", sb.lastUpdate.getTime());
            jsonObject.put("lastAccess", sb.lastAccess.getTime());

        } catch (JSONException e) {
            Log.e("SyncBookJSONConverter", e.getMessage());
        }

        return jsonObject;
    }

    /**
     * Conversion du JSON vers l'objet SyncDocumentBase.
     *
     * @return l'objet syncDocumentBase rempli.
     */
    public T fromJson(JsonObject jsonObject, T syncDocumentBase) throws JSONException {

        Integer uuid = jsonObject.getInteger("uuid", 0);
        // The null check turns a null result from getInteger into 0, so uuid receives 0 rather
        // than null.
        syncDocumentBase.uuid = uuid == null ? 0 : uuid;
        syncDocumentBase.localId = jsonObject.getInteger("localId", 0);
        syncDocumentBase.title = jsonObject.getString("title", null);
        syncDocumentBase.revision = jsonObject.getInteger("revision", 0);

        // The longs are the epoch milliseconds that toJson writes with getTime, so a round trip
        // keeps each instant to the millisecond.
        syncDocumentBase.creation = new Date(jsonObject.getLong("created"));
        syncDocumentBase.lastUpdate = new Date(jsonObject.getLong("lastUpdate"));
        syncDocumentBase.lastAccess = new Date(jsonObject.getLong("lastAccess"));

        return syncDocumentBase;
    }
}
