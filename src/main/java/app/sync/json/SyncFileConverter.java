/*
 * Converts SyncFile objects to and from JsonObject. The file type, action and status enums travel
 * as their integer id and are rebuilt with their from methods, while the remaining fields are
 * plain integers and strings.
 */
package app.sync.json;

import android.util.Log;

import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.synchro.SyncFile;

import com.hw.cookie.synchro.model.CloudFileStatus;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.ixrovel.json.JSONException;

/**
 * Mapper entre SyncFile et le format JSON.
 */
public class SyncFileConverter implements JsonConverter {

    @Override
    public SyncFile fromJson(JsonObject jsonObject) throws JSONException {
        // Arguments are positional and must keep the order of the SyncFile constructor. Absent
        // keys give 0, empty strings, SynchroAction.NOP and CloudFileStatus.NONE, while type
        // becomes whatever CloudFileType.from returns for 0.
        return new SyncFile(
                jsonObject.getInteger("uuid", 0),
                jsonObject.getInteger("documentUuid", 0),
                CloudFileType.from(jsonObject.getInteger("type", 0)),
                jsonObject.getInteger("revision", 0),
                SynchroAction.from(jsonObject.getInteger("action", SynchroAction.NOP.id)),
                jsonObject.getString("mimetype", ""),
                jsonObject.getString("checksum", ""),
                jsonObject.getInteger("fileSize", 0),
                CloudFileStatus.from(jsonObject.getInteger("status", CloudFileStatus.NONE.id)),
                jsonObject.getString("identifier", ""));
    }

    @Override
    public JsonObject convert(Object object) {
        SyncFile syncFile = (SyncFile) object;
        JsonObject jsonObject = new JsonObject();

        // A JSONException is logged at info level, unlike the error level used by the book,
        // comment and metadata converters, and the partial object is returned. A null type, action
        // or status throws NullPointerException.
        try {
            jsonObject.put("uuid", syncFile.uuid);
            jsonObject.put("documentUuid", syncFile.documentUuid);
            jsonObject.put("type", syncFile.type.id);
            jsonObject.put("revision", syncFile.revision);
            jsonObject.put("action", syncFile.action.id);
            jsonObject.put("mimetype", syncFile.mimetype);
            jsonObject.put("checksum", syncFile.checksum);
            jsonObject.put("fileSize", syncFile.fileSize);
            jsonObject.put("status", syncFile.status.id);
            jsonObject.put("identifier", syncFile.identifier);

        } catch (JSONException e) {
            Log.i("SyncStoredFileJSONConverter", e.getMessage());
        }

        return jsonObject;
    }
}
