package com.ixrovel.android.billing.market;

/**
 * Constants of the market's in-app billing.
 */
public final class Consts {
    private Consts() {
    }

    /** The state of an in-app purchase, as the market reports it. */
    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED
    }
}
