/*
 * Sends a delete request for one sync object. The object is converted to JSON and sent as the
 * content parameter of a ParamGetCall through executeWithRetry. The reply is parsed into a
 * SyncRevisionResponse and checked for errors.
 */
package app.sync.json;

import app.cloud.CloudClient;
import app.cloud.ParamGetCall;
import app.files.AndroidContext;
import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.sync.SynchroUrls;
import app.synchro.SyncGuid;
import app.sync.response.SyncRevisionResponse;

import java.util.HashMap;
import java.util.Map;

public class DeleteSync {

    public final AndroidContext resources;
    public final SynchroUrls api;
    public final SyncGuidConverter revisions;
    public final SyncTargetConverter handler;

    public DeleteSync(AndroidContext resources, SynchroUrls api) {
        this.resources = resources;
        this.api = api;
        this.revisions = new SyncGuidConverter();
        this.handler = new SyncTargetConverter();
    }

    public final <T extends SyncGuid> SyncRevisionResponse deleteRevision(CloudClient client, String url, T guid, JsonConverter<T> converter) {
        SyncRevisionResponse response = null;

        Map<String, String> keys = new HashMap<>();

        JsonObject json = converter.convert(guid);
        String content = json.toString();
        keys.put("content", content);
        // A null reply skips parsing, and the method then returns null.
        String jsonResponse = (String) client.executeWithRetry(new ParamGetCall(client, url, keys), 1);

        if (jsonResponse != null) {
            response = new SyncRevisionResponse(jsonResponse, resources);
            // Error replies throw here, so a non-null returned response carries no errors.
            RemoteSyncRequester.checkForErrors(response);
            String msg = "delete rev: " + response;
        }

        return response;
    }

}
