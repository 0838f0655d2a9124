/*
 * Records the lending expiry for one book, identified by ccid: the expiry value, the transaction
 * type, and whether it belongs to the common bookshelf. Fields are filled through setters or the
 * ccid constructor, and expiry is stored as given, with no unit conversion.
 */
package com.seldero.urms.android.model;

import com.seldero.urms.android.type.TransactionType;

import java.io.Serializable;

/**
 * Class that represents a lending expiration for a specific book associated
 * with a user's profile.
 *
 */
public class LendExpiryInformation implements Serializable {

    private static final long serialVersionUID = -7817605944538236639L;
    private boolean commonBookshelf;
    private long expiry;
    private String ccid;
    private TransactionType transactionType;

    /**
     * Leaves every field at its default: ccid and transactionType are null, expiry is 0 and
     * commonBookshelf is false.
     */
    public LendExpiryInformation() {

    }

    /**
     * Sets only the ccid, and the remaining fields keep their defaults until their setters are
     * called.
     */
    public LendExpiryInformation(String ccid) {
        this.ccid = ccid;
    }

    public String getCcid() {
        return ccid;
    }

    public long getExpiry() {
        return expiry;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public boolean isCommonBookshelf() {
        return commonBookshelf;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setCommonBookshelf(boolean commonBookshelf) {
        this.commonBookshelf = commonBookshelf;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * A static accessor that returns the class's serialVersionUID constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
