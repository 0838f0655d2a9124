/*
 * Pairs each annotation kind with a fixed numeric id (0, 1, 2 and 4, with no 3); fromId reverses
 * the mapping and throws IllegalArgumentException for any other id.
 */
package com.hw.cookie.ebookreader.model;

public enum AnnotationKind {
    BOOKMARK(0),
    HIGHLIGHT(1),
    POSITION(2),
    NOTE_ONLY(4);

    public final int id;

    AnnotationKind(final int id) {
        this.id = id;
    }

    public static AnnotationKind fromId(final int id) {
        for (AnnotationKind kind : values()) {
            if (kind.id == id) {
                return kind;
            }
        }
        throw new IllegalArgumentException("id[" + id + "] is not a valid value");
    }
}
