/*
 * Maps lower-case action names to constants. fromName scans the constants in declaration order
 * with a case-sensitive, null-safe comparison and falls back to HOME, so callers never receive
 * null.
 */
package com.ixrovel.android.appinvite.model;

import org.apache.commons.lang3.StringUtils;

public enum LoyalizrNavigationAction {
    HOME("home"),
    BOOKS("books"),
    NOTES("notes"),
    STORES("stores"),
    BOOKSTORE("bookstore"),
    MY_PURCHASES("my_purchases"),
    READ("read");
    
    private final String name;

    private LoyalizrNavigationAction(String str) {
        this.name = str;
    }

    /**
     * Example: "read" gives READ, while "Read", null or "unknown" all give HOME.
     */
    public static LoyalizrNavigationAction fromName(String str) {
        for (LoyalizrNavigationAction loyalizrNavigationAction : values()) {
            if (StringUtils.equals(loyalizrNavigationAction.name, str)) {
                return loyalizrNavigationAction;
            }
        }
        return HOME;
    }

    public String getName() {
        return this.name;
    }
}
