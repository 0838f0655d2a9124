/*
 * Book file formats; isEpub counts only EPUB2 and EPUB3, never CAPTURE.
 */
package com.hw.cookie.ebookreader.model;

public enum FileFormat {

    UNDEFINED, PDF, EPUB2, ACSM, LCPL, EPUB3, CAPTURE;

    public boolean isEpub() {
        return this == EPUB2 || this == EPUB3;
    }

    public boolean isPdf() {
        return this == PDF;
    }

}
