/*
 * Data holder for an email and a cloud token; LoyalizrResponse carries it as its user part.
 */
package com.ixrovel.android.appinvite.model;

import com.ixrovel.annotation.KeepClass;

@KeepClass
public class CloudSigninToken {
    private String cloudToken;
    private String email;

    public String getCloudToken() {
        return this.cloudToken;
    }

    public String getEmail() {
        return this.email;
    }

    public void setCloudToken(String str) {
        this.cloudToken = str;
    }

    public void setEmail(String str) {
        this.email = str;
    }

    /**
     * Both values are printed inside quotes, so a missing one shows as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CloudSigninToken{email='");
        sb.append(this.email).append('\'').append(", cloudToken='");
        return sb.append(this.cloudToken).append('\'').append('}').toString();
    }
}
