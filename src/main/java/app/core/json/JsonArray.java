package app.core.json;

import com.ixrovel.json.JSONException;

import org.json.JSONArray;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/** A JSON array (org.json-like) whose items are kept in {@link #values}. */
public class JsonArray {
    public final List<Object> values = new ArrayList<>();

    public JsonArray() {
    }

    public JsonArray(String json) throws JSONException {
        try {
            Object value = new JSONTokener(json).nextValue();
            if (!(value instanceof JSONArray)) {
                throw new JSONException("Not a JSON array: " + json);
            }
            values.addAll(((JsonArray) JsonObject.fromOrgJson(value)).values);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public int length() {
        return values.size();
    }

    public int size() {
        return values.size();
    }

    public Object get(int index) throws JSONException {
        if (index < 0 || index >= values.size() || values.get(index) == null) {
            throw new JSONException("JsonArray[" + index + "] not found.");
        }
        return values.get(index);
    }

    public String getString(int index) throws JSONException {
        return String.valueOf(get(index));
    }

    /** The object at that index; null when there is none (callers test for null). */
    public JsonObject getJsonObject(int index) {
        Object value = index >= 0 && index < values.size() ? values.get(index) : null;
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public JsonObject getObject(int index) {
        return getJsonObject(index);
    }

    public JsonObject getJSONObject(int index) throws JSONException {
        return getJsonObject(index);
    }

    public JsonArray put(Object value) {
        values.add(value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            JsonObject.write(sb, values.get(i));
        }
        return sb.append(']').toString();
    }
}
