/*
 * Holds the settings for one URMS vendor: a name, a store URL and a DRM system name. Equality and
 * hashing use the name and system name but not the store URL, so configs that differ only in store
 * URL count as equal. The name also serves as display name, internal name and text form.
 */
package com.ixrovel.drm.urms;

import com.hw.cookie.drm.DrmVendorConfig;

public class UrmsDrmVendorConfig extends DrmVendorConfig {
    private String drmSystemName;
    private String name;
    private String storeUrl;

    public UrmsDrmVendorConfig(String name, String storeUrl, String drmSystemName) {
        this.name = name;
        this.storeUrl = storeUrl;
        this.drmSystemName = drmSystemName;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UrmsDrmVendorConfig urmsDrmVendorConfig = (UrmsDrmVendorConfig) obj;
        String ownName = this.name;
        // A null name equals only another null name.
        if (ownName == null ? urmsDrmVendorConfig.name != null : !ownName.equals(urmsDrmVendorConfig.name)) {
            return false;
        }
        // drmSystemName must be non-null on this side, or this throws NullPointerException.
        return this.drmSystemName.equals(urmsDrmVendorConfig.drmSystemName);
    }

    public String getDisplayName() {
        return this.name;
    }

    public String getDrmSystemName() {
        return this.drmSystemName;
    }

    public String getInternalName() {
        return getDisplayName();
    }

    public String getStoreUrl() {
        return this.storeUrl;
    }

    public int hashCode() {
        String ownName = this.name;
        // A null name contributes 0, so the hash is 31 times the name hash plus the system name
        // hash.
        int hashCode = (ownName != null ? ownName.hashCode() : 0) * 31;
        return this.drmSystemName.hashCode() + hashCode;
    }

    /**
     * This vendor type always reports that account creation is not shown.
     */
    public boolean shouldDisplayAccountCreation() {
        return false;
    }

    public String toString() {
        return this.name;
    }
}
