/*
 * Sends sync objects of one SynchroType to the cloud and turns the replies into revision
 * responses. The converter turns each object into JSON, which is sent as the content parameter.
 * sendObjects batches a list into a single array call, and sendObject sends one object with an
 * optional force flag. Both return null when the client gives no reply and pass any parsed reply
 * through checkForErrors, which turns error replies into exceptions.
 */
package app.sync.json;

import app.cloud.CloudClient;
import app.cloud.ParamGetCall;
import app.files.AndroidContext;
import app.files.UrlBuilder;
import app.core.json.JsonArray;
import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.sync.ResponseApiError;
import app.sync.SynchroUrls;
import app.sync.response.CloudApiResponse;
import app.sync.response.RevisionListResponse;
import app.sync.response.SyncRevisionResponse;

import android.util.Log;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.exceptions.CloudApiException;
import com.ixrovel.cloud.exceptions.CloudUpdateFirstException;
import com.ixrovel.json.JSONException;
import com.ixrovel.sync.CloudAPIError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteSyncRequester<T> {
    public final SynchroUrls api;
    public final SynchroType type;
    public final JsonConverter<T> converter;
    public final AndroidContext resources;

    public RemoteSyncRequester(SynchroUrls urls, SynchroType type, JsonConverter<T> converter, AndroidContext resources) {
        this.api = urls;
        this.type = type;
        this.converter = converter;
        this.resources = resources;
    }

    /**
     * Only the first error is used: UPDATE_FIRST becomes CloudUpdateFirstException with -1 as its
     * second argument, and every other error code becomes CloudApiException.
     */
    public static void checkForErrors(CloudApiResponse reply) {
        if (reply.hasErrors()) {
            ResponseApiError error = reply.firstError();
            if (reply.getErrorCode() == CloudAPIError.UPDATE_FIRST) {
                throw new CloudUpdateFirstException(error, -1);
            } else {
                String msg = "#### checkForErrors, ERROR: " + error + " (" + error.getLocalizedMessage() + ")";
                throw new CloudApiException(error);
            }
        }
    }

    /**
     * The path segments are sync, the type's name from SynchroUrls.typeNames, then batchSaveSync;
     * the parameters are the type id, the account uuid and maxUsn sent as currentUSN.
     */
    public List<SyncRevisionResponse> sendObjects(CloudClient client, List<T> objects, int accountUUID, int maxUsn) {
        UrlBuilder builder = new UrlBuilder(SynchroUrls.cloudUrl);
        builder.addPath("sync");
        builder.addPath(SynchroUrls.typeNames.get(type));
        builder.addPath("batchSaveSync");
        builder.addParam("type", type.id);
        builder.addParam("accountUuid", accountUUID);
        builder.addParam("currentUSN", maxUsn);
        String url = SynchroUrls.toUrl(builder);
        Map<String, String> keys = new HashMap<>();

        JsonArray json = new JsonArray();
        // Every object is converted in list order, so an empty list sends an empty array.
        for (T object : objects) {
            JsonObject converted = converter.convert(object);
            json.values.add(converted);
        }
        String content = json.toString();
        keys.put("content", content);

        // Unlike sendObject and DeleteSync, this call goes through client.get rather than
        // executeWithRetry.
        String jsonResponse = client.get(url, keys);
        if (jsonResponse == null) {
            Log.w("JsonDataStoreServiceImpl", "No response for sendObjects");
            return null;
        } else {
            RevisionListResponse response = new RevisionListResponse(jsonResponse, resources);
            String msg = "response: " + response;
            checkForErrors(response);
            return response.revisions;
        }
    }

    /**
     * useForce is sent twice: as force=true appended to the update URL, and as a force field in
     * the JSON body, which is written as false when useForce is false.
     */
    public SyncRevisionResponse sendObject(CloudClient client, T object, int accountUUID, boolean useForce) {
        String url = api.updateSyncUrl(type, accountUUID);
        if (useForce) {
            url += "&force=true";
        }

        Map<String, String> keys = new HashMap<>();
        JsonObject json = converter.convert(object);
        try {
            json.put("force", Boolean.valueOf(useForce));
        } catch (JSONException e) {
            // A failed put is ignored, so the body is then sent without the force field.
            e.getMessage();
        }
        String msg = "Send " + json;
        keys.put("content", json.toString());

        String jsonResponse = (String) client.executeWithRetry(new ParamGetCall(client, url, keys), 1);
        if (jsonResponse == null) {
            return null;
        } else {
            SyncRevisionResponse response = new SyncRevisionResponse(jsonResponse, resources);
            checkForErrors(response);
            return response;
        }
    }

}
