/*
 * Two kinds of storage: the default one and a removable one.
 */
package com.ixrovel.android.explorer.model;

public enum SdcardType {
    DEFAULT,
    REMOVABLE
}
