/*
 * Wraps the end-user subscription from a reply, treating a reply without errors as a valid status,
 * or carries an error given directly.
 */
package app.sync.response;

import app.files.AndroidContext;
import app.core.json.JsonObject;

import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.sync.CloudAPIError;

public class SubscriptionResponse extends CloudApiResponse {
    public EndUserSubscription subscription;
    public CloudAPIError error;

    public SubscriptionResponse(String json, AndroidContext ctx) {
        super(json, ctx);
    }

    @Override
    public CloudAPIError defaultError() {
        return CloudAPIError.STATUS_VALID;
    }

    @Override
    public void parse(JsonObject jsonObject) {
        super.parse(jsonObject);

        // Set first so subscription is non-null after parse even when errors were reported; it is
        // filled from the JSON only when there are none.
        subscription = new EndUserSubscription();

        if (!hasErrors()) {
            subscription = EndUserSubscription.from(jsonObject);
        }
    }

    public CloudAPIError getError() {
        return error == null ? resolveError() : error;
    }

    public SubscriptionResponse(CloudAPIError error, AndroidContext ctx) {
        // The empty object parses with no errors; error is assigned after super returns, and
        // getError then returns it instead of resolveError.
        super("{}", ctx);
        this.error = error;
    }
}
