/*
 * Converts SyncComment objects to and from JsonObject. fromJson builds a new comment from keyed
 * fields with 0 or null defaults, and convert writes them back under the same keys. Timestamps are
 * stored as epoch milliseconds, and the comment type is stored under the key "type".
 */
package app.sync.json;

import android.util.Log;

import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.synchro.SyncComment;

import com.ixrovel.json.JSONException;

import java.util.Date;

/**
 * Mapper entre SyncComment et le format JSON.
 */
public class SyncCommentConverter implements JsonConverter {

    @Override
    public Object fromJson(JsonObject jsonObject) throws JSONException {
        SyncComment comment = new SyncComment();

        comment.uuid = jsonObject.getInteger("uuid", 0);
        comment.localId = jsonObject.getInteger("localId", 0);
        comment.revision = jsonObject.getInteger("revision", 0);

        // The inner Date is turned back into its milliseconds and wrapped again, so the result
        // holds the same instant as new Date(getLong("created")).
        comment.created = new Date(new Date(jsonObject.getLong("created")).getTime());
        comment.updated = new Date(new Date(jsonObject.getLong("updated")).getTime());

        comment.htmlContent = jsonObject.getString("htmlContent", null);

        comment.documentUuid = jsonObject.getInteger("documentUuid", 0);
        comment.documentType = jsonObject.getInteger("documentType", 0);
        comment.commentType = jsonObject.getInteger("type", 0);

        // mark is the only field read with getOptionalInteger instead of a getter with a default
        // value.
        comment.mark = jsonObject.getOptionalInteger("mark");

        comment.discussionUuid = jsonObject.getInteger("discussionUuid", 0);
        comment.answerToUuid = jsonObject.getInteger("answerToUuid", 0);
        comment.authorUuid = jsonObject.getInteger("authorUuid", 0);

        return comment;
    }

    @Override
    public JsonObject convert(Object object) {
        SyncComment comment = (SyncComment) object;
        JsonObject jsonObject = new JsonObject();

        // A JSONException from any put is logged and the partly filled object is returned. A null
        // created or updated throws NullPointerException, which this catch does not handle.
        try {
            jsonObject.put("uuid", comment.uuid);
            jsonObject.put("localId", comment.localId);
            jsonObject.put("revision", comment.revision);

            jsonObject.put("created", comment.created.getTime());
            jsonObject.put("updated", comment.updated.getTime());

            jsonObject.put("htmlContent", comment.htmlContent);

            jsonObject.put("documentUuid", comment.documentUuid);
            jsonObject.put("documentType", comment.documentType);
            jsonObject.put("type", comment.commentType);

            jsonObject.put("mark", comment.mark);

            jsonObject.put("discussionUuid", comment.discussionUuid);
            jsonObject.put("answerToUuid", comment.answerToUuid);
            jsonObject.put("answerToLocalId", comment.answerToId);
            jsonObject.put("authorUuid", comment.authorUuid);

        } catch (JSONException e) {
            Log.e("SyncCommentJSONConverter", e.getMessage());
        }

        return jsonObject;
    }
}
