/*
 * Lists the book file formats, each with a numeric id; fromId scans the constants by id and
 * returns null when none matches.
 */
package com.ixrovel.drm;

public enum BookFormat {
    PDF(0),
    EPUB2(1),
    EPUB3(2);

    public final int id;

    BookFormat(int id) {
        this.id = id;
    }

    public static BookFormat fromId(int id) {
        for (BookFormat bookFormat : BookFormat.values()) {
            if (bookFormat.id == id) {
                return bookFormat;
            }
        }
        return null;
    }
}
