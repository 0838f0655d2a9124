package com.ixrovel.android.receivers;

/**
 * The store account carried by the install referrer (JSON: {"login": ..., "password": ...}), read with Gson.
 */
public class LoginData {
    public String login;
    public String password;

    public String getLogin() {
        return this.login;
    }

    public String getPassword() {
        return this.password;
    }
}
