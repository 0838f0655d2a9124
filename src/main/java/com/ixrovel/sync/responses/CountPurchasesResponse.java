package com.ixrovel.sync.responses;

/**
 * Answer of the store's purchase count request, read with Gson: how many books the account bought in the store.
 */
public class CountPurchasesResponse {
    private int count;
    private String storeName;

    public int getCount() {
        return count;
    }

    public String getStoreName() {
        return storeName;
    }
}
