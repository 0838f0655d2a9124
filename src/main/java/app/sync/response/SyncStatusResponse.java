/*
 * Turns a cloud API JSON reply into a SyncPosition built from the full-sync cutoff time, the
 * update count and a pair of protocol numbers.
 */
package app.sync.response;

import app.files.AndroidContext;
import app.core.json.JsonObject;
import app.synchro.IntPair;
import app.synchro.SyncPosition;

import java.util.Date;

public class SyncStatusResponse extends CloudApiResponse {
    public SyncPosition syncStatus;

    public SyncStatusResponse(String json, AndroidContext ctx) {
        super(json, ctx);
    }

    @Override
    public void parse(JsonObject jsonObject) {
        super.parse(jsonObject);

        // Stays as the no-argument pair when the reply has no "api" object.
        IntPair demand = new IntPair();

        final JsonObject api = jsonObject.getObject("api");

        if (api != null) {
            demand = new IntPair(api.optInt("suggestedProtocol", 0),
                    api.optInt("neededProtocol", 0));
        }

        // A missing "fullSyncBefore" gives a Date at the epoch (0 ms), and a missing "updateCount"
        // gives 0.
        this.syncStatus = new SyncPosition(new Date(jsonObject.optLong("fullSyncBefore", 0L)),
                jsonObject.optInt("updateCount", 0), demand);
    }
}
