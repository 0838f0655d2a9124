/*
 * A mutable, serializable holder for one book's descriptive fields, filled through setters. The
 * status is stored as a BookStatusFlag built from a raw int, and canRead delegates to it. The
 * format checks compare bookFormat against the BookFormat constants.
 */
package com.seldero.urms.android.model;

import com.seldero.urms.android.type.BookFormat;
import com.seldero.urms.android.type.BookStatusFlag;

import java.io.Serializable;

/**
 * Class that represents the data for a book in a user's profile.
 *
 */
public class Book implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 2261109413344103776L;
    private String externalId;
    private BookFormat bookFormat;
    private BookStatusFlag status;
    private int ageLimit;
    private int version;
    private String thumbnailUrl;
    private String title;
    private String ccid;
    private String storeName;

    /**
     * The answer comes entirely from BookStatusFlag. Until setStatus has been called, status is
     * null and this method throws NullPointerException.
     */
    public boolean canRead() {
        return status.canRead();
    }

    @SuppressWarnings("unused")
    public int getAgeLimit() {
        return ageLimit;
    }

    public BookFormat getBookFormat() {
        return bookFormat;
    }

    public String getCcid() {
        return ccid;
    }

    public String getExternalId() {
        return externalId;
    }

    public BookStatusFlag getStatus() {
        return status;
    }

    public String getStoreName() {
        return storeName;
    }

    @SuppressWarnings("unused")
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    public int getVersion() {
        return version;
    }

    /**
     * This and the next two checks compare by identity with enum constants. A null bookFormat
     * makes all three return false.
     */
    public boolean isEpub2() {
        return bookFormat == BookFormat.EPUB2;
    }

    public boolean isEpub3() {
        return bookFormat == BookFormat.EPUB3;
    }

    public boolean isPdf() {
        return bookFormat == BookFormat.PDF;
    }

    public void setAgeLimit(int ageLimit) {
        this.ageLimit = ageLimit;
    }

    public void setBookFormat(BookFormat bookFormat) {
        this.bookFormat = bookFormat;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * The raw int flags are wrapped in a new BookStatusFlag on every call. No setter takes a
     * BookStatusFlag directly, so getStatus returns the wrapper built here.
     */
    public void setStatus(int bookStatusFlags) {
        this.status = new BookStatusFlag(bookStatusFlags);
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
