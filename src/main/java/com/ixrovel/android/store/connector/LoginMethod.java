/*
 * Defines two fixed login modes, NATIVE and WEB, as an enum.
 */
package com.ixrovel.android.store.connector;

public enum LoginMethod {
    NATIVE, WEB
}
