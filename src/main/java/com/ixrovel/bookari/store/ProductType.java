/*
 * Product kinds keyed by numeric id, with PARAM_NAME holding the name "productType" and id lookups
 * that use a caller-chosen default.
 */
package com.ixrovel.bookari.store;

public enum ProductType {
    UNKNOWN(0), BOOK(1), EVENT_TICKET(2);
    public final static String PARAM_NAME = "productType";

    public final int id;

    private ProductType(int id) {
        this.id = id;
    }

    public static ProductType from(final Integer id) {
        return from(id, UNKNOWN);
    }

    /**
     * A null or unmatched id returns defaultValue, which may itself be null. For example, from(2)
     * gives EVENT_TICKET and from(7, BOOK) gives BOOK. The one-argument overload passes UNKNOWN.
     */
    public static ProductType from(final Integer id, ProductType defaultValue) {
        if (id == null) {
            return defaultValue;
        } else {
            for (ProductType category : values()) {
                if (category.id == id) {
                    return category;
                }
            }
            return defaultValue;
        }
    }
}
