/*
 * Holds expiry information for lent books as a list. It starts empty and is filled through addBook
 * or replaced through setBooks.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.model.LendExpiryInformation;

import java.util.ArrayList;
import java.util.List;

public class GetLendExpiryResult {
    private List<LendExpiryInformation> books = new ArrayList<>();

    public GetLendExpiryResult() {
    }

    public void addBook(LendExpiryInformation book) {
        this.books.add(book);
    }

    public List<LendExpiryInformation> getBooks() {
        // Returns the live list, not a copy, so changes by the caller alter this result.
        return books;
    }

    public void setBooks(List<LendExpiryInformation> books) {
        this.books = books;
    }
}
