/*
 * Lists the categories that books can be filtered by, each pairing a TypeMetadata with a title
 * string resource. It builds preference keys from the constant name and marks four categories as
 * editable. Unlike the note filter enum, the constructor takes the metadata first and the title
 * second.
 */
package com.ixrovel.library.filter;

import app.document.spec.MetadataDescriptor;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum BookFilterCategory implements MetadataDescriptor {
    COLLECTION(TypeMetadata.COLLECTION, R.string.collections_label),
    TAG(TypeMetadata.TAG, R.string.tags_title),
    AUTHOR(TypeMetadata.AUTHOR, R.string.authors),
    PUBLISHER(TypeMetadata.PUBLISHER, R.string.editor_title),
    /**
     * The constant name differs from its metadata name, SERIE, and the preference key uses the
     * constant name.
     */
    SERIES(TypeMetadata.SERIE, R.string.series_title),
    LANGUAGE(TypeMetadata.LANGUAGE, R.string.language_title),
    FORMAT(TypeMetadata.FORMAT, R.string.formats_title),
    RATING(TypeMetadata.RATING, R.string.ratings_title),
    LIBRARY_PATH(TypeMetadata.FOLDER, R.string.folders_title);
    
    /**
     * Prefix for preference keys, so AUTHOR's key is "Library.AUTHOR".
     */
    public static final String PREF_CATEGORY = "Library.";
    public final TypeMetadata metadata;
    private final int titleId;

    private BookFilterCategory(TypeMetadata typeMetadata, int titleId) {
        this.metadata = typeMetadata;
        this.titleId = titleId;
    }

    /**
     * Looks up by ordinal: from(2) gives AUTHOR, and an index outside 0 to 8 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static BookFilterCategory from(int i) {
        return values()[i];
    }

    public String getPreferenceName() {
        return PREF_CATEGORY + name();
    }

    public int getTitleId() {
        return this.titleId;
    }

    public TypeMetadata getTypeMetadata() {
        return this.metadata;
    }

    /**
     * TAG, AUTHOR, PUBLISHER and SERIES are editable; the other five are not.
     */
    public boolean isEditable() {
        return this == TAG || this == AUTHOR || this == PUBLISHER || this == SERIES;
    }
}
