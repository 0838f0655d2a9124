/*
 * Holds a list of downloaded books and a total count. Both are filled in by the native call,
 * through addBook or the setters.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.model.DownloadedBook;

import java.util.ArrayList;
import java.util.List;

public class GetDownloadedBooksResult {
    private List<DownloadedBook> books = new ArrayList<>();
    /**
     * The total is set on its own and never computed from the list, so it can differ from
     * books.size().
     */
    private int totalCount;

    public void addBook(DownloadedBook book) {
        books.add(book);
    }

    public List<DownloadedBook> getBooks() {
        return books;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setBooks(List<DownloadedBook> books) {
        this.books = books;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
