/*
 * Maps note content kinds to integer ids 0 to 8, with strict reverse lookup and two predicates.
 */
package com.hw.cookie.notebook.model;

import app.util.StringBuilders;

public enum ContentType {
    EMPTY(0), TEXT(1), SKETCH(2), WORD(3), QUESTION(4), PICTURE(5), VIDEO(6), AUDIO(7), SLIDESHOW(8);

    public final int id;

    private ContentType(int id) {
        this.id = id;
    }

    public static ContentType fromId(int id) {
        for (ContentType contentType : values()) {
            if (contentType.id == id) {
                return contentType;
            }
        }

        // An id outside 0 to 8 throws instead of mapping to EMPTY.
        throw new IllegalArgumentException(StringBuilders.build("id[", id, "] is not a valid value"));
    }

    /**
     * SKETCH is the only content kind that reports attachment files.
     */
    public boolean hasAttachmentFiles() {
        return this == SKETCH;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }
}
