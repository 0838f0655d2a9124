/*
 * Maps each kind of note to a string resource id for its display name and to a content type. It
 * also offers a reverse lookup from a content type back to that name resource.
 */
package com.ixrovel.android.note.util;

import androidx.annotation.StringRes;

import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum NoteType {
    TEXT(R.string.notetype_text, ContentType.TEXT),
    SKETCH(R.string.notetype_sketch, ContentType.SKETCH),
    WORD(R.string.notetype_lexicon, ContentType.WORD),
    /**
     * HIGHLIGHT uses the one-argument constructor, so its contentType is ContentType.EMPTY.
     */
    HIGHLIGHT(R.string.notetype_highlight);

    @StringRes
    public final int textId;

    public final ContentType contentType;

    NoteType(@StringRes int textId, ContentType contentType) {
        this.textId = textId;
        this.contentType = contentType;
    }

    NoteType(@StringRes int textId) {
        this.textId = textId;
        this.contentType = ContentType.EMPTY;
    }

    @StringRes
    public static int findNameFromContentType(ContentType contentType) {
        // Scans in declaration order and returns the first match, so ContentType.EMPTY yields
        // HIGHLIGHT's text. A type held by no constant falls through to 0, the Android convention
        // for no resource.
        for (NoteType noteType : values()) {
            if (noteType.contentType == contentType) return noteType.textId;
        }
        return 0;
    }
}
