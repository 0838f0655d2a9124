package com.ixrovel.android.cloud.services;

/**
 * The services a library synchronizes with: the Bookari cloud and the DRM stores of the activated accounts.
 */
public enum SyncServiceType {
    BOOKARI_CLOUD,
    DRM_STORE
}
