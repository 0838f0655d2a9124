/*
 * Purchased-book record that adds purchase date, store, account, vendor, ccid and a DRM code to
 * the inherited download details, all held in mutable fields with plain accessors. Its
 * fieldsToString override feeds the inherited toString, so Book fields print after the base
 * fields.
 */
package com.ixrovel.android.purchases.model;

import com.hw.cookie.drm.DRM;
import com.ixrovel.annotation.KeepClass;

@KeepClass
public class Book extends DownloadFileInfos {
    private String ccid;
    /**
     * Raw DRM code as stored. getDrm converts it on each call, while getDrmType returns it
     * untouched.
     */
    private int drmType;
    private String purchaseDate;
    private String storeName;
    private String username;
    private String vendor;

    /**
     * Base text comes first, then this class's fields. Strings are quoted and drmType is not, and
     * a null string prints as the text null, e.g. purchaseDate='null'.
     */
    @Override
    public String fieldsToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.fieldsToString());
        sb.append(", purchaseDate='");
        sb.append(this.purchaseDate).append('\'').append(", drmType=");
        sb.append(this.drmType);
        sb.append(", storeName='");
        sb.append(this.storeName).append('\'').append(", ccid='");
        sb.append(this.ccid).append('\'').append(", username='");
        sb.append(this.username).append('\'').append(", vendor='");
        sb.append(this.vendor);
        sb.append('\'');
        return sb.toString();
    }

    public String getCcid() {
        return this.ccid;
    }

    /**
     * Converts the stored int through DRM.from on every call, so a later setDrmType shows up at
     * once.
     */
    public DRM getDrm() {
        return DRM.from(this.drmType);
    }

    public int getDrmType() {
        return this.drmType;
    }

    public String getPurchaseDate() {
        return this.purchaseDate;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public String getUsername() {
        return this.username;
    }

    public String getVendor() {
        return this.vendor;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setDrmType(int drmType) {
        this.drmType = drmType;
    }

    public void setPurchaseDate(String str) {
        this.purchaseDate = str;
    }

    public void setStoreName(String str) {
        this.storeName = str;
    }

    public void setUsername(String str) {
        this.username = str;
    }

    public void setVendor(String str) {
        this.vendor = str;
    }
}
