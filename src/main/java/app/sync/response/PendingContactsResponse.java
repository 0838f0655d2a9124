/*
 * Reads the number of pending contacts from a reply, after the shared error parsing.
 */
package app.sync.response;

import app.files.AndroidContext;
import app.core.json.JsonObject;

public class PendingContactsResponse extends CloudApiResponse {
    public int pendingContactsCount;

    public PendingContactsResponse(final String json, final AndroidContext conf) {
        super(json, conf);
    }

    @Override
    public void parse(final JsonObject jsonObject) {
        super.parse(jsonObject);

        // Stays 0 when the field is absent, and also when the payload was null or malformed so
        // that parse never ran.
        this.pendingContactsCount = jsonObject.optInt("pendingContactsCount", 0);
    }
}
