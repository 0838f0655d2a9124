/*
 * Represents a URMS account activation on top of DrmActivation. Identity rests on the profile name
 * alone, and the account name is read from the part of it before the last "@".
 */
package com.ixrovel.drm.urms;

import app.bookinfos.util.BookInfosUtil;

import com.hw.cookie.drm.DrmActivation;

public class UrmsDrmActivation extends DrmActivation {
    public UrmsDrmActivation(UrmsDrmVendorConfig urmsDrmVendorConfig, boolean enabled, String profileName, String password) {
        super(urmsDrmVendorConfig, enabled, profileName, password);
    }

    /**
     * Only the profile name is compared, and both objects must be of exactly the same class.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return BookInfosUtil.equalsNullSafe(getProfileName(), ((DrmActivation) obj).getProfileName());
    }

    /**
     * For "a@b@c" this returns "a@b". A profile name with no "@" makes lastIndexOf return -1, and
     * substring then throws StringIndexOutOfBoundsException.
     */
    public String getAccountName() {
        String profileName = super.getProfileName();
        int lastIndexOf = profileName.lastIndexOf("@");
        String substring = profileName.substring(0, lastIndexOf);
        profileName.substring(lastIndexOf + 1, profileName.length());
        return substring;
    }

    /**
     * Matches equals, which also uses the profile name alone; it needs that name to be non-null.
     */
    public int hashCode() {
        return getProfileName().hashCode();
    }
}
