/*
 * Purchases reply holding an int status code, a message and the list of purchased Book records,
 * set and read through plain accessors with no checks.
 */
package com.ixrovel.android.purchases.model;

import com.ixrovel.annotation.KeepClass;

import java.util.List;

@KeepClass
public class MyPurchasesResponse {
    /**
     * Stays null until setBooks is called.
     */
    private List<Book> books;
    private String message;
    private int statusCode;

    public List<Book> getBooks() {
        return this.books;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setBooks(List<Book> list) {
        this.books = list;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setStatusCode(int i) {
        this.statusCode = i;
    }
}
