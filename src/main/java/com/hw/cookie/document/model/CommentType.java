/*
 * Tags a comment as either a top-level comment or an answer, with a numeric id for storage; from()
 * falls back to COMMENT for any id it does not recognise.
 */
package com.hw.cookie.document.model;

public enum CommentType {
    COMMENT(0),
    ANSWER(1);
    
    public final int id;

    private CommentType(int id) {
        this.id = id;
    }

    public static CommentType from(int id) {
        for (CommentType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return COMMENT;
    }

    public int getId() {
        return this.id;
    }
}
