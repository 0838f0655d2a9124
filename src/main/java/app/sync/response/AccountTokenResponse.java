/*
 * Reads an account token from a cloud API reply: after the shared error parsing, it builds a
 * CloudToken from the account id, name, token string and an expiry computed from the reply's
 * duration.
 */
package app.sync.response;

import app.sync.file.CloudToken;
import app.files.AndroidContext;
import app.core.json.JsonObject;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AccountTokenResponse extends CloudApiResponse {
    public CloudToken account;

    public AccountTokenResponse(final String json, final AndroidContext conf) {
        super(json, conf);
    }

    @Override
    public void parse(final JsonObject jsonObject) {
        super.parse(jsonObject);

        int accountUuid = jsonObject.optInt("accountUuid", 0);
        String accountName = jsonObject.optString("accountName", "");
        String accountToken = jsonObject.optString("accountToken", null);
        // The token is considered expired one minute before the end of its duration
        Date expirationDate = new Date(new Date().getTime() + jsonObject.optInt("duration", 0) - TimeUnit.MINUTES.toMillis(1));

        // Duration is added as milliseconds, so 3600000 gives an expiry 59 minutes from now, while
        // a missing duration gives one already a minute in the past.
        this.account = new CloudToken(accountUuid, accountName, accountToken, expirationDate);
    }
}
