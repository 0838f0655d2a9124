/*
 * Pairs two string fields, count and myPurchases, with a static validity check and a toString that
 * prints both values.
 */
package com.ixrovel.cloud.model;

import com.ixrovel.annotation.KeepClass;

import org.apache.commons.lang3.StringUtils;

@KeepClass public class BookariStorePurchases {
    private String count;

    private String myPurchases;

    /**
     * Valid only when the object is non-null and both strings are non-null and non-empty.
     * Whitespace-only strings still pass, because isNotEmpty does not trim.
     */
    public static boolean isValid(BookariStorePurchases bookariStorePurchases){
        return (bookariStorePurchases != null && StringUtils.isNotEmpty(bookariStorePurchases.getCount()) && StringUtils.isNotEmpty(bookariStorePurchases.getMyPurchases()));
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
