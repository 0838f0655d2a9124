/*
 * Lists the built-in book collections, each with a stable id and a label string resource exposed
 * through ResourceRef. The ids are not contiguous, so lookups go through from, which searches by
 * id and not by ordinal.
 */
package com.ixrovel.library.filter;

import app.library.filter2.ResourceRef;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum BookStockCollection implements ResourceRef {
    COLLECTION_ALL(0, R.string.show_all_books),
    COLLECTION_RECENTLY_READ(1, R.string.collection_recently_read),
    COLLECTION_RECENTLY_ADDED(2, R.string.collection_recently_added),
    COLLECTION_UNREAD(3, R.string.collection_unread_books),
    COLLECTION_WITH_NOTES(4, R.string.collection_books_with_notes),
    COLLECTION_WITHOUT_CURRENT_FILTER(5, R.string.show_all_books_without_filter),
    /**
     * From here the ids stop following the ordinals: this constant is ordinal 6 with id 10.
     */
    COLLECTION_SHARED(10, R.string.collection_shared),
    COLLECTION_MISSING_BOOKS(15, R.string.missing_files),
    COLLECTION_BORROWED(20, R.string.borrowed),
    COLLECTION_UNSYNCHRONIZED_BOOKS(1100, R.string.collection_unsynchronized_books);
    
    public final int id;
    public final int resourceKey;

    private BookStockCollection(int id, int resourceKey) {
        this.id = id;
        this.resourceKey = resourceKey;
    }

    /**
     * Ids without a constant give null: from(6) and from(11) both return null, and from(10)
     * returns COLLECTION_SHARED.
     */
    public static BookStockCollection from(int i) {
        for (BookStockCollection bookStockCollection : values()) {
            if (i == bookStockCollection.id) {
                return bookStockCollection;
            }
        }
        return null;
    }

    public int getId() {
        return this.id;
    }

    public int getResourceKey() {
        return this.resourceKey;
    }
}
