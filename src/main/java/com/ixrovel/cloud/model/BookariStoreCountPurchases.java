/*
 * Holds a purchase count for a named store plus the Date it was last updated, filled through
 * constructors or setters. shouldRefresh reports whether that snapshot is more than one minute
 * old.
 */
package com.ixrovel.cloud.model;

import com.ixrovel.annotation.KeepClass;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@KeepClass public class BookariStoreCountPurchases {

    /**
     * One minute, 60,000 ms.
     */
    private static final long REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(1);

    public BookariStoreCountPurchases() {}

    public BookariStoreCountPurchases(int nbPurchases, String storeName, Date updated) {
        this.nbPurchases = nbPurchases;
        this.storeName = storeName;
        this.updated = updated;
    }

    private int nbPurchases;
    private String storeName;
    private Date updated;

    public int getNbPurchases() {
        return nbPurchases;
    }

    public String getStoreName() {
        return storeName;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setNbPurchases(int nbPurchases) {
        this.nbPurchases = nbPurchases;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    /**
     * Returns true when updated is null or strictly more than 60,000 ms old. An update 90 s ago
     * gives true, and one 30 s ago gives false. A future timestamp makes the difference negative,
     * so it gives false.
     */
    public boolean shouldRefresh() {
        return updated == null || System.currentTimeMillis() - updated.getTime() > REFRESH_INTERVAL;
    }
}
