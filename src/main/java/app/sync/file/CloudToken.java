/*
 * Access token of a cloud account, with its user id, email and expiry time.
 */
package app.sync.file;

import app.util.StringBuilders;

import java.util.Date;

public class CloudToken {
    public final String email;
    public final Date expiresAt;
    public final String token;
    public final int userId;

    public CloudToken(int userId, String email, String token, Date expiresAt) {
        this.userId = userId;
        this.email = email;
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public boolean isValid() {
        // A token is valid only with non-null text and up to the moment expiresAt passes; an
        // expiry equal to now still counts as valid. expiresAt must be non-null.
        return this.token != null && !this.expiresAt.before(new Date());
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilders.builder("{");
        builder.append(this.userId);
        builder.append(", ");
        builder.append(this.email);
        builder.append(", token: ");
        builder.append(this.token);
        builder.append(", expires on ");
        builder.append(this.expiresAt);
        builder.append("}");
        return builder.toString();
    }
}
