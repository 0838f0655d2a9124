/*
 * Holds the tokens, username, store name and content ids for a Urms sign-in. isValid requires the
 * four string fields to be non-null and ignores ccids, so a sign-in without content ids can still
 * count as valid.
 */
package com.ixrovel.android.appinvite.model;

import com.ixrovel.annotation.KeepClass;

import java.util.List;

@KeepClass
public class UrmsDrmSignin {
    private String accessToken;
    private String authToken;
    private List<String> ccids;
    private String storeName;
    private String username;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public List<String> getCcids() {
        return this.ccids;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public String getUsername() {
        return this.username;
    }

    /**
     * Checks only for null, so empty strings pass. Example: tokens "a" and "b", username "u" and
     * storeName null give false; setting storeName to "" makes it true.
     */
    public boolean isValid() {
        return (this.authToken == null || this.accessToken == null || this.username == null || this.storeName == null) ? false : true;
    }

    public void setAccessToken(String str) {
        this.accessToken = str;
    }

    public void setAuthToken(String str) {
        this.authToken = str;
    }

    public void setCcids(List<String> list) {
        this.ccids = list;
    }

    public void setStoreName(String str) {
        this.storeName = str;
    }

    public void setUsername(String str) {
        this.username = str;
    }

    /**
     * The value shown under the vendorId label in this text is storeName.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UrmsDrmSignin{accessToken='");
        sb.append(this.accessToken).append('\'').append(", authToken='");
        sb.append(this.authToken).append('\'').append(", username='");
        sb.append(this.username).append('\'').append(", vendorId='");
        sb.append(this.storeName).append('\'').append(", ccids=");
        sb.append(this.ccids);
        sb.append('}');
        return sb.toString();
    }
}
