/*
 * Names the kinds of document by numeric id, with NONE at -1 meaning no type. fromId() is strict:
 * an id outside -1 to 4 throws IllegalArgumentException instead of returning a default.
 */
package com.hw.cookie.document.model;

public enum DocumentType {
    NONE(-1),
    BOOK(0),
    IMAGE(1),
    VIDEO(2),
    WEB_PAGE(3),
    ANNOTATION(4);
    
    public final int id;

    private DocumentType(int id) {
        this.id = id;
    }

    public static DocumentType fromId(int id) {
        for (DocumentType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("id[" + id + "] is not a valid value");
    }
}
