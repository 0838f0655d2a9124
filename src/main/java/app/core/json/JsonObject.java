package app.core.json;

import com.ixrovel.json.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object (org.json-like): named values kept in {@link #values}, parsed from and
 * written to text with org.json. The get* accessors require the value, the opt* ones default it.
 */
public class JsonObject {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public JsonObject() {
    }

    public JsonObject(String json) throws JSONException {
        try {
            Object value = new JSONTokener(json).nextValue();
            if (!(value instanceof JSONObject)) {
                throw new JSONException("Not a JSON object: " + json);
            }
            copy((JSONObject) value, this);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    static void copy(JSONObject source, JsonObject target) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.values.put(key, fromOrgJson(source.opt(key)));
        }
    }

    static Object fromOrgJson(Object value) {
        if (value instanceof JSONObject) {
            JsonObject object = new JsonObject();
            copy((JSONObject) value, object);
            return object;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JsonArray result = new JsonArray();
            for (int i = 0; i < array.length(); i++) {
                result.values.add(fromOrgJson(array.opt(i)));
            }
            return result;
        }
        return value == JSONObject.NULL ? null : value;
    }

    static void write(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof JsonObject || value instanceof JsonArray) {
            sb.append(value.toString());
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(JSONObject.wrap(value) != null ? String.valueOf(value) : "null");
        } else {
            sb.append(JSONObject.quote(String.valueOf(value)));
        }
    }

    public boolean has(String name) {
        return values.containsKey(name) && values.get(name) != null;
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    private Object require(String name) throws JSONException {
        Object value = values.get(name);
        if (value == null) {
            throw new JSONException("JsonObject[" + JSONObject.quote(name) + "] not found.");
        }
        return value;
    }

    private static Number toNumber(String name, Object value) throws JSONException {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return Double.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new JSONException("JsonObject[" + JSONObject.quote(name) + "] is not a number.");
        }
    }

    public JsonObject put(String name, Object value) throws JSONException {
        if (name == null) {
            throw new JSONException("Null key.");
        }
        values.put(name, value);
        return this;
    }

    public JsonObject put(String name, int value) throws JSONException {
        return put(name, (Object) value);
    }

    public JsonObject put(String name, long value) throws JSONException {
        return put(name, (Object) value);
    }

    public JsonObject put(String name, double value) throws JSONException {
        return put(name, (Object) value);
    }

    public JsonObject put(String name, boolean value) throws JSONException {
        return put(name, (Object) value);
    }

    public String getString(String name) throws JSONException {
        return String.valueOf(require(name));
    }

    public String getRequiredString(String name) throws JSONException {
        return getString(name);
    }

    public String getString(String name, String fallback) {
        return optString(name, fallback);
    }

    public String optString(String name, String fallback) {
        Object value = values.get(name);
        return value != null ? String.valueOf(value) : fallback;
    }

    public boolean getBoolean(String name) throws JSONException {
        Object value = require(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if ("true".equalsIgnoreCase(String.valueOf(value))) {
            return true;
        }
        if ("false".equalsIgnoreCase(String.valueOf(value))) {
            return false;
        }
        throw new JSONException("JsonObject[" + JSONObject.quote(name) + "] is not a Boolean.");
    }

    public boolean getBoolean(String name, boolean fallback) {
        return optBoolean(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        try {
            return has(name) ? getBoolean(name) : fallback;
        } catch (JSONException e) {
            return fallback;
        }
    }

    public double getDouble(String name) throws JSONException {
        return toNumber(name, require(name)).doubleValue();
    }

    public int getInt(String name) throws JSONException {
        return toNumber(name, require(name)).intValue();
    }

    public int getInt(String name, int fallback) {
        return optInt(name, fallback);
    }

    public int optInt(String name, int fallback) {
        try {
            return has(name) ? getInt(name) : fallback;
        } catch (JSONException e) {
            return fallback;
        }
    }

    public Integer getInteger(String name) throws JSONException {
        return getInt(name);
    }

    public Integer getInteger(String name, int fallback) {
        return optInt(name, fallback);
    }

    /** The integer value, or null when absent or not a number. */
    public Integer optInteger(String name) {
        try {
            return has(name) ? getInt(name) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public Integer getOptionalInteger(String name) {
        return optInteger(name);
    }

    public long getLong(String name) throws JSONException {
        return toNumber(name, require(name)).longValue();
    }

    public long optLong(String name, long fallback) {
        try {
            return has(name) ? getLong(name) : fallback;
        } catch (JSONException e) {
            return fallback;
        }
    }

    /** The object under that name; null when it is missing or not an object (callers test for null). */
    public JsonObject getObject(String name) {
        Object value = values.get(name);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    /** The array under that name; null when it is missing or not an array (callers test for null). */
    public JsonArray getArray(String name) {
        Object value = values.get(name);
        return value instanceof JsonArray ? (JsonArray) value : null;
    }

    public JsonArray getJsonArray(String name) throws JSONException {
        return getArray(name);
    }

    public JsonArray getJSONArray(String name) throws JSONException {
        return getArray(name);
    }

    public JsonObject optJsonObject(String name) {
        return getObject(name);
    }

    public JsonArray optArray(String name) {
        return getArray(name);
    }

    public JsonArray optJsonArray(String name) {
        return optArray(name);
    }

    public JsonArray optJSONArray(String name) {
        return optArray(name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(JSONObject.quote(entry.getKey())).append(':');
            write(sb, entry.getValue());
        }
        return sb.append('}').toString();
    }
}
