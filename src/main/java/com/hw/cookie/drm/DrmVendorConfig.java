/*
 * Base class for a DRM vendor's settings, exposing its display, system and internal names and
 * whether account creation should be offered. Configs are ordered by display name, ignoring case.
 * A null name or a null config is treated as the empty string, both in compareTo and in
 * DisplayNameComparator.
 */
package com.hw.cookie.drm;

import java.util.Comparator;

public abstract class DrmVendorConfig implements Comparable<DrmVendorConfig> {

    @Override
    public int compareTo(DrmVendorConfig another) {
        String displayName1 = getDisplayName();
        if (displayName1 == null) {
            displayName1 = "";
        }
        String displayName2 = another != null ? another.getDisplayName() : "";
        return displayName1.compareToIgnoreCase(displayName2 != null ? displayName2 : "");
    }

    public abstract String getDisplayName();

    public abstract String getDrmSystemName();

    public abstract String getInternalName();

    public abstract boolean shouldDisplayAccountCreation();

    /**
     * Unlike compareTo, this also accepts a null left-hand config, so lists that contain null
     * entries can be sorted.
     */
    public static class DisplayNameComparator implements Comparator<DrmVendorConfig> {
        public int compare(DrmVendorConfig lhs, DrmVendorConfig rhs) {
            String name1 = lhs != null ? lhs.getDisplayName() : "";
            String name2 = rhs != null ? rhs.getDisplayName() : "";
            if (name1 == null) {
                name1 = "";
            }
            if (name2 == null) {
                name2 = "";
            }
            return name1.compareToIgnoreCase(name2);
        }
    }
}
