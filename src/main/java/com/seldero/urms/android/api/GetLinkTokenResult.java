/*
 * Holds a link token that the native call writes into through setLinkToken.
 */
package com.seldero.urms.android.api;

public class GetLinkTokenResult {
    private String linkToken;

    public GetLinkTokenResult() {
    }

    /**
     * Null until the token has been set.
     */
    public String getLinkToken() {
        return linkToken;
    }

    public void setLinkToken(String linkToken) {
        this.linkToken = linkToken;
    }
}
