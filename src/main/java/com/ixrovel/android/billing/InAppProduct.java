package com.ixrovel.android.billing;

/**
 * The in-app products; the key is what the purchase database (table inapp, product_id) records.
 */
public enum InAppProduct {
    UNKNOWN("unknown"),
    EDIT_GESTURES("gestures"),
    NOTE_TAB("note_tab"),
    REMOVE_ADS("remove_ads"),
    GO_PREMIUM("premium");

    public final String key;

    InAppProduct(String key) {
        this.key = key;
    }
}
