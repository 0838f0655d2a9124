package com.ixrovel.android.urms.store.model;

/** A user of a URMS store, as listed by the store service (friends, other users). */
public class User {
    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
