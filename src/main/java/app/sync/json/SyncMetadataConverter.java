/*
 * Converts SyncMetadata to and from JsonObject. For folder metadata, the name passes through a
 * FolderPathConverter built from the root path and path transform, using fromRootUri on read and
 * toRootUri on write. Other metadata types keep the name unchanged.
 */
package app.sync.json;

import android.util.Log;

import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.synchro.FolderPathConverter;
import app.synchro.SyncMetadata;
import app.metadata.model.FolderMetadata2;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.json.JSONException;

import java.util.Date;

/**
 * Mapper entre SyncMetadata et le format JSON.
 */
public class SyncMetadataConverter implements JsonConverter {

    /**
     * nameCodec is created once per converter and is applied only to FOLDER entries.
     */
    public final FolderPathConverter nameCodec;

    public SyncMetadataConverter(String rootPath, FolderMetadata2.PathTransform pathTransformer) {
        nameCodec = new FolderPathConverter(rootPath, pathTransformer);
    }

    @Override
    public Object fromJson(JsonObject jsonObject) throws JSONException {
        SyncMetadata metadata = new SyncMetadata();

        metadata.uuid = jsonObject.getInteger("uuid", 0);
        metadata.localId = jsonObject.getInteger("localId", 0);

        TypeMetadata type = TypeMetadata.from(jsonObject.getInteger("type", 0));
        metadata.type = type;

        // Unlike the other keys, the name is read with getRequiredString rather than a getter with
        // a default.
        String name = jsonObject.getRequiredString("name");

        // The type must be known before the name is set, since it decides whether fromRootUri
        // applies: a FOLDER entry has its name converted, while any other type keeps the raw
        // string.
        metadata.name = type == TypeMetadata.FOLDER ?
                nameCodec.fromRootUri(name) : name;
        metadata.revision = jsonObject.getInteger("revision", 0);

        // The timestamp key here is "creation", not "created" as in the book, comment and
        // discussion converters.
        metadata.created = new Date(jsonObject.getLong("creation"));

        return metadata;
    }

    @Override
    public JsonObject convert(Object object) {
        SyncMetadata syncMetadata = (SyncMetadata) object;
        JsonObject jsonObject = new JsonObject();

        // A JSONException is logged and the partial object is returned. A null type, action or
        // created throws NullPointerException instead.
        try {
            jsonObject.put("uuid", syncMetadata.uuid);
            jsonObject.put("localId", syncMetadata.localId);

            TypeMetadata type = syncMetadata.type;
            String name = syncMetadata.name;
            jsonObject.put("name", type == TypeMetadata.FOLDER ?
                    nameCodec.toRootUri(name) : name);
            jsonObject.put("revision", syncMetadata.revision);
            jsonObject.put("type", syncMetadata.type.id);
            jsonObject.put("action", syncMetadata.action.id);
            jsonObject.put("targetUuid", syncMetadata.targetUuid);
            jsonObject.put("creation", syncMetadata.created.getTime());

        } catch (JSONException e) {
            Log.e("SyncMetadataJSONConverter", e.getMessage());
        }

        return jsonObject;
    }
}
