package app.json.convert;

import app.core.json.JsonObject;
import com.ixrovel.json.JSONException;

/**
 * This interface defines the abstraction for converters.
 */

public interface JsonConverter<Param> {
    
    /**
     * Converts an object from model to json.
     */
    JsonObject convert(Param object);

    /**
     * Converts an object from json to model.
     *
     * @throws JSONException
     */
    Param fromJson(JsonObject json) throws JSONException;

}
