/*
 * Tells whether a filter action came from the system or from the user.
 */
package com.ixrovel.android.library.model;

public enum Origin {
    FROM_SYSTEM,
    FROM_USER
}
