/*
 * Maps each book type to a numeric id; from returns UNKNOWN for any id without a matching
 * constant.
 */
package com.hw.cookie.ebookreader.model;

public enum BookType {
    UNKNOWN(0), PDF(1), EPUB2(2), EPUB3(3);

    public final int id;

    BookType(int id) {
        this.id = id;
    }

    public static BookType from(int id) {
        for (BookType bookType : values()) {
            if (bookType.id == id) {
                return bookType;
            }
        }
        return UNKNOWN;
    }
}
