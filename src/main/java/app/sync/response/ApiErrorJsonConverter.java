/*
 * Converts ResponseApiError objects to and from JSON with the keys code, name, i18nKey and
 * uniqueCode, the same keys CloudApiResponse reads from each entry of an errors array.
 */
package app.sync.response;

import app.files.AndroidContext;
import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.sync.ResponseApiError;

import android.util.Log;

import com.ixrovel.json.JSONException;

public class ApiErrorJsonConverter implements JsonConverter<ResponseApiError> {
    /**
     * Handed to every ResponseApiError that fromJson builds.
     */
    public final AndroidContext errorFactory;

    public ApiErrorJsonConverter(AndroidContext factory) {
        this.errorFactory = factory;
    }

    @Override
    public JsonObject convert(final ResponseApiError obj) {
        try {
            JsonObject jsonObject = new JsonObject();

            jsonObject.put("code", obj.id);
            jsonObject.put("name", obj.name);
            jsonObject.put("i18nKey", obj.i18nKey);
            jsonObject.put("uniqueCode", obj.uniqueCode);

            return jsonObject;
        } catch (JSONException e) {
            // A failure to put any field is logged and gives null instead of a partial object, so
            // callers must handle a null result.
            Log.e("ResponseApiErrorJsonConverter", "Error convert ResponseApiError to JSON: " + obj, e);
            return null;
        }
    }

    @Override
    public ResponseApiError fromJson(final JsonObject jsonObject) throws JSONException {
        // code, name and uniqueCode are required and throw JSONException when absent; only i18nKey
        // falls back to an empty string.
        return new ResponseApiError(jsonObject.getInt("code"), jsonObject.getString("name"),
                jsonObject.optString("i18nKey", ""), jsonObject.getInt("uniqueCode"), errorFactory);
    }
}
