/*
 * Specializes the annotation for a bookmark, which marks one position: setting its start also sets
 * its end. The URN is a name-based (MD5, version 3) UUID built from the added date in milliseconds
 * followed by the start position, so identical inputs always give the same URN; getAddedDate must
 * be non-null for it. EmptyBookmark is a shared instance with empty position and text strings.
 */
package com.hw.cookie.ebookreader.model;

import com.hw.cookie.notebook.model.ContentType;

import java.util.UUID;

public class Bookmark extends Annotation {
    public static final Bookmark EMPTY_BOOKMARK = new EmptyBookmark();

    public Bookmark() {
        super(AnnotationKind.BOOKMARK);
    }

    @Override
    public String getUrn() {
        return "urn:uuid:" + UUID.nameUUIDFromBytes((getAddedDate().getTime() + startPosition).getBytes()).toString();
    }

    @Override
    public boolean isContentEmpty() {
        return getContentType() == ContentType.EMPTY;
    }

    @Override
    public void setStartPosition(final String value) {
        startPosition = value;
        endPosition = value;
    }

    public static class EmptyBookmark extends Bookmark {
        public EmptyBookmark() {
            startPosition = "";
            endPosition = "";
            contentText = "";
        }

        @Override
        public boolean isContentEmpty() {
            // The shared empty bookmark never reports its content as empty, unlike a normal
            // bookmark with an EMPTY content type.
            return false;
        }
    }
}
