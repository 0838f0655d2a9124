/*
 * Classifies cloud-stored file kinds by integer id and an optional default mimetype. Two fixed
 * lists split the kinds into book and annotation groups, and those lists drive the DocumentType
 * mapping and membership checks. File identifiers are built from the kind name and the mimetype
 * extension.
 */
package com.hw.cookie.synchro.model;

import app.util.StringBuilders;

import com.hw.cookie.document.model.DocumentType;
import com.ixrovel.bookari.Mimetypes;

import java.util.Arrays;
import java.util.List;

public enum CloudFileType {
	BOOK(0), COVER(1, Mimetypes.PNG), COVER_THUMBNAIL(2, Mimetypes.PNG), NOTE_BACKGROUND(3, Mimetypes.PNG),
	NOTE_THUMBNAIL(4, Mimetypes.PNG), NOTE_SKETCH(5, Mimetypes.BINARY), BOOK_SAMPLE(6), LOCAL_STORAGE(7, Mimetypes.BINARY);

	public  final int id;

	// book types
	private static final List<CloudFileType> bookCloudFileTypes = Arrays.asList(BOOK, COVER, BOOK_SAMPLE, LOCAL_STORAGE);
	// annotation types
	private static final List<CloudFileType> annotationCloudFileTypes = Arrays.asList(NOTE_BACKGROUND, NOTE_THUMBNAIL,
	        NOTE_SKETCH);

    /**
     * This is null for BOOK and BOOK_SAMPLE, which were built with the single-argument
     * constructor.
     */
    public  final Mimetypes defaultMimetypes;

	private CloudFileType(int id) {
		this(id, null);
	}

	private CloudFileType(int id, Mimetypes mimetypes) {
		this.id = id;
        this.defaultMimetypes = mimetypes;
    }

	public static CloudFileType from(int id) {
		for (CloudFileType type : CloudFileType.values()) {
			if (type.id == id)
				return type;
		}
		// An unknown id falls back to BOOK.
		return BOOK;
	}

	public static List<CloudFileType> getAllByDocumentType(DocumentType type) {
		// Any type other than DocumentType.BOOK, including null, gets the annotation list. Both
		// lists are shared fixed-size instances.
		return (type == DocumentType.BOOK) ? bookCloudFileTypes : annotationCloudFileTypes;
	}

	public DocumentType getDocumentType() {
		// COVER_THUMBNAIL belongs to neither list, so it maps to ANNOTATION.
		return isBookType() ? DocumentType.BOOK : DocumentType.ANNOTATION;
	}

	public String getFileIdentifier() {
        // A null mimetype uses the BINARY extension, so BOOK yields "book." plus the binary
        // extension.
        String extension = (defaultMimetypes == null) ? Mimetypes.BINARY.extension : defaultMimetypes.extension;
		if (this == COVER) {
            return (StringBuilders.build("cover.", extension));
		} else if (this == COVER_THUMBNAIL) {
			return (StringBuilders.build("thumbnail.", extension));
        } else {
            // For example, NOTE_SKETCH becomes "note_sketch." plus the BINARY extension.
            return name().toLowerCase() + "." + extension;
        }
	}

    public int getId() {
        return id;
    }

	public boolean isAnnotationType() {
		return annotationCloudFileTypes.contains(this);
	}

    public boolean isAttachmentFile(){
        return this == LOCAL_STORAGE;
    }

	public boolean isBookType() {
		return bookCloudFileTypes.contains(this);
	}
}
