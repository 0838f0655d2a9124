/*
 * Base for cloud API replies: the constructor parses the raw JSON through the overridable parse
 * method and collects server errors into a list that the error accessors read. Subclasses override
 * parse, call super.parse first, then read their own fields. Because parse runs inside the base
 * constructor, subclass fields must not have initializers, which would run afterwards and
 * overwrite the parsed values. A null or unparseable payload skips parse entirely and records a
 * single unknown error.
 */
package app.sync.response;

import app.files.AndroidContext;
import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.sync.ResponseApiError;
import app.util.StringBuilders;

import android.util.Log;

import com.ixrovel.json.JSONException;
import com.ixrovel.sync.CloudAPIError;

import java.util.ArrayList;
import java.util.List;

public class CloudApiResponse {
    static final String TAG = "CloudAPIResponse";

    public final String jsonPayload;
    public final AndroidContext sessionListener;
    /**
     * Filled only by the constructor and parse; an empty list means the reply reported no error.
     */
    public final List<ResponseApiError> errors;

    public CloudApiResponse(String json, AndroidContext ctx) {
        this.jsonPayload = json;
        this.sessionListener = ctx;
        this.errors = new ArrayList<>();
        if (json != null) {
            try {
                JsonObject jsonObject = new JsonObject(json);
                parse(jsonObject);
            } catch (JSONException e) {
                Log.e(TAG, "jsonPayload: " + json, e);
                errors.add(ResponseApiError.create(ctx, CloudAPIError.UNKNOWN_ERROR, "unknown_error"));
            }
        } else {
            errors.add(ResponseApiError.create(ctx, CloudAPIError.UNKNOWN_ERROR, "unknown_error"));
        }
    }

    /**
     * Returns the code of the first error, or defaultError when there is none; subclasses change
     * the success value by overriding defaultError.
     */
    public CloudAPIError resolveError() {
        ResponseApiError error = firstError();

        if (error != null) {
            return error.getCloudApiError();
        }

        return defaultError();
    }

    public CloudAPIError defaultError() {
        return CloudAPIError.NO_ERROR;
    }

    public CloudAPIError getErrorCode() {
        return resolveError();
    }

    public boolean hasError() {
        return hasErrors();
    }

    public ResponseApiError firstError() {
        if (hasErrors()) {
            return errors.get(0);
        }

        return null;
    }

    public boolean hasErrors() {
        return errors.size() > 0;
    }

    public void parse(final JsonObject jsonObject) {
        JsonArray errorsArray = jsonObject.getArray("errors");

        if (errorsArray != null) {
            try {
                final AndroidContext ctx = sessionListener;
                for (int idx = 0; idx < errorsArray.length(); idx++) {
                    JsonObject error = errorsArray.getObject(idx);
                    // A malformed entry throws out of the loop, so entries before it are kept and
                    // any after it are dropped.
                    errors.add(new ResponseApiError(error.getInt("code"), error.getString("name"), error.optString("i18nKey", ""), error.getInt("uniqueCode"), ctx));
                }
            } catch (JSONException e) {
                StringBuilders.logError(e, StringBuilders.of(""), TAG, e);
            }
        }
    }

    @Override
    public String toString() {
        return jsonPayload;
    }
}
