package com.ixrovel.cloud.model;

import com.ixrovel.annotation.KeepClass;

import common.text.TextUtils2;

@KeepClass public class BookariStorePurchases {
    private String count;

    private String myPurchases;

    public static boolean isValid(BookariStorePurchases bookariStorePurchases){
        return (bookariStorePurchases != null && TextUtils2.isNotEmpty(bookariStorePurchases.getCount()) && TextUtils2.isNotEmpty(bookariStorePurchases.getMyPurchases()));
    }

    public String getCount() {
        return count;
    }

    public String getMyPurchases() {
        return myPurchases;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setMyPurchases(String myPurchases) {
        this.myPurchases = myPurchases;
    }

    @Override
    public String toString() {
        return "BookariStorePurchases{" + "count='" + count + '\'' + ", myPurchases='" + myPurchases + '\'' + '}';
    }
}
