/*
 * Stage of a DRM fulfilment reported as an int: 0 is download, 1 is file writing, and any other
 * value throws IllegalArgumentException.
 */
package com.hw.cookie.drm;

public enum DrmFulfillmentProgress {
    DOWNLOAD,
    WRITE_FILE;

    public static DrmFulfillmentProgress from(int progressType) {
        switch (progressType) {
            case 0:
                return DOWNLOAD;
            case 1:
                return WRITE_FILE;
            default:
                throw new IllegalArgumentException("Invalid AdobeDRM progress type " + progressType);
        }
    }
}
