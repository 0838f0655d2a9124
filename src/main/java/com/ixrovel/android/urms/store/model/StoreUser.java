package com.ixrovel.android.urms.store.model;

/**
 * The signed-in user of a URMS store: its id and the access token sent as "Authorization: Token ..."
 * (kept as JSON by UrmsStoreService).
 */
public class StoreUser {
    private String userId;
    private String accessToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
