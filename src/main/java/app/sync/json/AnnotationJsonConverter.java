/*
 * Converts SyncAnnotation objects to and from JSON for annotation sync. Shared fields go through
 * the inherited fromJson(json, note) and toJson(note, json), and this class adds the
 * annotation-specific keys. convert also adds a force flag when the instance was built with
 * useForce.
 */
package app.sync.json;

import android.util.Log;

import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.notebook.model.BackgroundType;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.json.JSONException;

import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.synchro.SyncAnnotation;
import org.apache.commons.lang3.StringUtils;

public class AnnotationJsonConverter extends SyncBookConverter implements JsonConverter {
    /**
     * False with the no-argument constructor; when true, convert adds force set to true to every
     * object.
     */
    public final boolean force;

    public AnnotationJsonConverter() {
        this.force = false;
    }

    public AnnotationJsonConverter(boolean useForce) {
        this.force = useForce;
    }

    @Override
    public Object fromJson(JsonObject json) throws JSONException {
        SyncAnnotation note = new SyncAnnotation();
        fromJson(json, note);

        // Missing string keys become null; int keys take 0 as the supplied default, and that 0
        // also feeds the fromId lookups for kind, content type and background type.
        note.noteText = json.optString("noteText", null);
        note.start = json.optString("start", null);
        note.end = json.optString("end", null);
        note.kind = AnnotationKind.fromId(json.getInt("kind", 0));
        note.contentType = ContentType.fromId(json.getInt("typeNote", 0));
        note.backgroundType = BackgroundType.fromId(json.getInt("backgroundType", 0));
        // page goes through safeDouble, so a missing or non-numeric value becomes NaN instead of
        // failing the whole parse.
        note.page = safeDouble(json, "page");
        note.highlightText = json.optString("highlightText", null);
        note.highlightColor = json.getInt("highlightColor", 0);
        note.highlightStyle = json.getInt("highlightStyle", 0);
        note.setBookUuid(json.getInt("bookUuid", 0));

        // convert writes no ownerUuid key, so owner only travels from JSON into the object.
        note.owner = json.getInt("ownerUuid", 0);
        note.readerSdk = json.getInt("readerSdk", 0);

        return note;
    }

    /**
     * Catches any exception, including one for a missing key, and returns NaN.
     */
    private double safeDouble(JsonObject json, String key) {
        try {
            return json.getDouble(key);
        } catch (Exception ignored) {
            return Double.NaN;
        }
    }

    @Override
    public JsonObject convert(Object o) {
        SyncAnnotation note = (SyncAnnotation) o;
        JsonObject json = new JsonObject();
        toJson(note, json);
        try {
            json.put("noteText", note.noteText);
            // Empty start or end strings are sent as null, e.g. "" becomes null.
            json.put("start", StringUtils.defaultIfEmpty(note.start, null));
            json.put("end", StringUtils.defaultIfEmpty(note.end, null));
            // kind, contentType and backgroundType must be non-null; a null value makes .id throw
            // NullPointerException, which the JSONException catch does not handle.
            json.put("kind", note.kind.id);
            json.put("typeNote", note.contentType.id);
            json.put("backgroundType", note.backgroundType.id);

            json.put("page", note.page);
            json.put("highlightText", note.highlightText);
            json.put("highlightColor", note.highlightColor);
            json.put("highlightStyle", note.highlightStyle);
            json.put("bookUuid", note.bookUuid);
            json.put("readerSdk", note.readerSdk);
            if (force) {
                json.put("force", Boolean.TRUE);
            }
        } catch (JSONException je) {
            // The failure is only logged, so the returned object lacks every key after the put
            // that failed.
            Log.e("SyncAnnotationJSONConverter", je.getMessage());
        }

        return json;
    }
}
