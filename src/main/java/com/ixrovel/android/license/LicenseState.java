/*
 * Licence states ranked by gravity, from VALID (0) up to BLOCKED (3). The and method keeps the
 * graver of two states, prefers the argument on a tie and ignores null; for example,
 * ALERT.and(SILENT) stays ALERT.
 */
package com.ixrovel.android.license;

public enum LicenseState {

    // the licence is valid
    VALID(0),
    BLOCKED(3),
    ALERT(2),
    SILENT(1);

    public int gravity;

    private LicenseState(int g) {
        gravity = g;
    }

    public LicenseState and(LicenseState otherState) {
        return otherState != null && otherState.gravity >= gravity ? otherState : this;
    }
}
