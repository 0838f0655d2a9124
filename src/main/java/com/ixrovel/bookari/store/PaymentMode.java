/*
 * Maps payment modes to a numeric record id and a wcKey string, and resolves either one back to a
 * constant. Null or unmatched input resolves to UNKNOWN. getMustHaveTaxRate marks which modes
 * require a tax rate.
 */
package com.ixrovel.bookari.store;

import util.text.TextUtils2;

/**
 * RecordCodes of account payment modes.
 */
public enum PaymentMode {
    UNKNOWN("", 0), PAYPAL("paypal", 1), ITUNES("", 2), EXTERNAL_SYSTEM("", 3), CREDIT_CARD("", 4), STRIPE_CREDIT_CARD("stripe", 5);

    public final int id;

    public final String wcKey;

    private PaymentMode(final String wcKey, final int id) {
        this.id = id;
        this.wcKey = wcKey;
    }

    private PaymentMode(final int id) {
        this.id = id;
        this.wcKey = null;
    }

    /**
     * A null id returns UNKNOWN. Otherwise the Integer is unboxed for each comparison.
     */
    public static PaymentMode from(final Integer id) {
        if (id != null) {
            for (PaymentMode paymentMode : values()) {
                if (paymentMode.id == id) {
                    return paymentMode;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * UNKNOWN, ITUNES, EXTERNAL_SYSTEM and CREDIT_CARD all share the empty key. An empty wcKey
     * therefore resolves to the first of them, UNKNOWN. "stripe" gives STRIPE_CREDIT_CARD and
     * "paypal" gives PAYPAL, with matching done by TextUtils2.sameText.
     */
    public static PaymentMode fromWcKey(final String wcKey) {
        if (wcKey != null) {
            for (PaymentMode paymentMode : values()) {
                if (TextUtils2.sameText(paymentMode.wcKey, wcKey)) {
                    return paymentMode;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * True only for PAYPAL and CREDIT_CARD. STRIPE_CREDIT_CARD returns false.
     */
    public boolean getMustHaveTaxRate() {
        return this == PaymentMode.PAYPAL || this == PaymentMode.CREDIT_CARD;
    }
}
