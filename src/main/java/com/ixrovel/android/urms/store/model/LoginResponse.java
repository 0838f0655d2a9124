package com.ixrovel.android.urms.store.model;

/**
 * Holds the two token strings, token and authToken, returned from a login.
 */
public class LoginResponse {
    public String token;
    public String authToken;
}
