/*
 * Lists the built-in note collections, each with an id and a label string resource exposed through
 * ResourceRef. The ids run from 0 to 3, and from searches them one by one.
 */
package com.ixrovel.library.filter;

import app.library.filter2.ResourceRef;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum NoteStockCollection implements ResourceRef {
    /**
     * Reuses the same label resource as the book list's COLLECTION_ALL.
     */
    COLLECTION_ALL(0, R.string.show_all_books),
    COLLECTION_RECENTLY_MODIFIED(1, R.string.collection_recently_modified),
    COLLECTION_WITHOUT_CURRENT_FILTER(2, R.string.show_all_notes_without_filter),
    COLLECTION_WITH_COMMENTS(3, R.string.collection_with_comments);
    
    public final int id;
    public final int resourceKey;

    private NoteStockCollection(int id, int resourceKey) {
        this.id = id;
        this.resourceKey = resourceKey;
    }

    /**
     * Any id outside 0 to 3 gives null, so callers must check the result.
     */
    public static NoteStockCollection from(int i) {
        for (NoteStockCollection noteStockCollection : values()) {
            if (i == noteStockCollection.id) {
                return noteStockCollection;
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
