package com.ixrovel.android.urms.store.model;

/**
 * Carries a login's username and password as plain public fields.
 */
public class LoginRequest {
    public String username;
    public String password;
}
