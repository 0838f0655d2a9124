/*
 * Holds a list of books and a total count. The two are filled separately through addBook or the
 * setters.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.model.Book;

import java.util.ArrayList;
import java.util.List;

public class GetOnlineBooksResult {
    private List<Book> books = new ArrayList<>();
    private int totalCount = 0;

    public GetOnlineBooksResult() {
    }

    public void addBook(Book book) {
        books.add(book);
    }

    public List<Book> getBooks() {
        return books;
    }

    /**
     * The stored int is widened to long on return. The count is set on its own and not computed
     * from the list, so it can differ from books.size().
     */
    public long getTotalCount() {
        return totalCount;
    }

    public void setBooks(List<Book> books) {
        this.books = books;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
