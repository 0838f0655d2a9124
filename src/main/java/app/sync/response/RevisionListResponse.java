/*
 * Parses a list of revisions by turning each element of the revisions array into its own
 * SyncRevisionResponse.
 */
package app.sync.response;

import app.files.AndroidContext;
import app.core.json.JsonArray;
import app.core.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Object to parse response from getting server list of revision
 */

public class RevisionListResponse extends CloudApiResponse {

    public List<SyncRevisionResponse> revisions;

    public RevisionListResponse(String json, AndroidContext ctx) {
        super(json, ctx);
    }

    @Override
    public void parse(JsonObject jsonObject) {
        super.parse(jsonObject);

        // Created here, so the list is empty when the reply has no revisions array but null when
        // parse never ran.
        this.revisions = new ArrayList<>();

        JsonArray objects = jsonObject.getArray("revisions");

        if (objects != null) {
            for (int idx = 0; idx < objects.length(); idx++) {
                JsonObject object = objects.getJsonObject(idx);

                // Each element is serialized back to text and parsed again, so errors inside an
                // element land in that revision's errors, not in this response's.
                SyncRevisionResponse revisionResponse = new SyncRevisionResponse(object.toString(), sessionListener);

                this.revisions.add(revisionResponse);
            }
        }

        int currentUSN = jsonObject.optInt("currentUSN", 0);
        int lastConsecutiveUSN = jsonObject.optInt("lastConsecutiveUSN", -1);
    }
}
