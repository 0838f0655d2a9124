/*
 * Lists the categories that notes can be filtered by, each with a title string resource and, for
 * COLLECTION and TAG, a TypeMetadata. It builds preference keys from the constant name and marks
 * only TAG as editable.
 */
package com.ixrovel.library.filter;

import app.document.spec.MetadataDescriptor;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum AnnotationFilterCategory implements MetadataDescriptor {
    COLLECTION(R.string.collections_label, TypeMetadata.COLLECTION),
    TAG(R.string.tags_title, TypeMetadata.TAG),
    BOOK(R.string.book),
    NOTE_TYPE(R.string.notetype);
    
    /**
     * Prefix for preference keys, so TAG's key is "Notebook.TAG".
     */
    public static final String PREF_CATEGORY = "Notebook.";
    private final int titleId;
    private final TypeMetadata typeMetadata;

    private AnnotationFilterCategory(int titleId) {
        // BOOK and NOTE_TYPE are built this way, so their getTypeMetadata returns null.
        this(titleId, null);
    }

    /**
     * Looks up by ordinal: from(1) gives TAG, and an index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static AnnotationFilterCategory from(int i) {
        return values()[i];
    }

    public String getPreferenceName() {
        return PREF_CATEGORY + name();
    }

    public int getTitleId() {
        return this.titleId;
    }

    public TypeMetadata getTypeMetadata() {
        return this.typeMetadata;
    }

    public boolean isEditable() {
        return this == TAG;
    }

    private AnnotationFilterCategory(int titleId, TypeMetadata typeMetadata) {
        this.titleId = titleId;
        this.typeMetadata = typeMetadata;
    }
}
