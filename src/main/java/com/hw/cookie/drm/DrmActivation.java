/*
 * Records an account activation for a DRM vendor: the user name, the vendor configuration, the DRM
 * system name and whether the activation is active. Equality and hashing use only the user name
 * and the vendor configuration, so two records that differ only in active or system name are
 * equal. Ordering is by account name alone.
 */
package com.hw.cookie.drm;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

public class DrmActivation implements Comparable<DrmActivation> {
    @Expose
    private boolean active;
    private DrmVendorConfig drmVendorConfig;
    @Expose
    private final String drmSystemName;
    @Expose
    private String userName;

    public DrmActivation(DrmVendorConfig drmVendorConfig2, boolean active2, String userName2, String drmSystemName2) {
        this.drmVendorConfig = drmVendorConfig2;
        this.active = active2;
        this.userName = userName2;
        this.drmSystemName = drmSystemName2;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DrmActivation that = (DrmActivation) o;
        // userName is dereferenced without a null check, here and in hashCode, so it must be set
        // for both to work.
        if (!this.userName.equals(that.userName)) {
            return false;
        }
        if (this.drmVendorConfig != null) {
            return this.drmVendorConfig.equals(that.drmVendorConfig);
        }
        if (that.drmVendorConfig != null) {
            return false;
        }
        return true;
    }

    public String getAccountName() {
        return this.userName;
    }

    public String getDrmSystemName() {
        return this.drmSystemName;
    }

    public DrmVendorConfig getDrmVendorConfig() {
        return this.drmVendorConfig;
    }

    public String getProfileName() {
        return this.userName;
    }

    /**
     * Consistent with equals: 31 times the user name's hash, plus the vendor config's hash when
     * one is present.
     */
    public int hashCode() {
        int result = this.userName.hashCode();
        if (this.drmVendorConfig != null) {
            return (result * 31) + this.drmVendorConfig.hashCode();
        }
        return result * 31;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active2) {
        this.active = active2;
    }

    public void setDrmVendorConfig(DrmVendorConfig drmVendorConfig2) {
        this.drmVendorConfig = drmVendorConfig2;
    }

    public String toString() {
        return "DrmActivation{userName='" + this.userName + '\'' + ", active=" + this.active + ", drmVendorConfig=" + this.drmVendorConfig + '}';
    }

    /**
     * A null account name sorts as the empty string; the comparison is case-sensitive, unlike the
     * ordering of DrmVendorConfig.
     */
    @Override
    public int compareTo(@NonNull DrmActivation another) {
        return (getAccountName() != null ? getAccountName() : "").compareTo(another.getAccountName() != null ? another.getAccountName() : "");
    }
}
