/*
 * Lists the files that make up a sketch note: three constants with fixed filenames, and NOTE_ID,
 * whose name is built from the note id. getMandatoryFilesFor picks which fixed files a note needs,
 * adding the background file only when the note's background type is an image.
 */
package com.ixrovel.android.note.model;

import app.util.StringBuilders;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.notebook.model.BackgroundType;

import java.util.Arrays;
import java.util.Collection;

public enum SketchNoteFiles {

    BACKGROUND("background.png"),
    NOTE("note.png"),
    ATTACHMENT("attachment.msktch"),
    NOTE_ID {

        // NOTE_ID has no fixed name, so it overrides getFilename to build one; for example, id 7
        // gives note_7.png.
        @Override
        public String getFilename(int noteId) {
            return StringBuilders.concat("note_", noteId, ".png");
        }
    };

    public static Collection<SketchNoteFiles> getMandatoryFilesFor(Annotation noteAnnotation) {
        if (noteAnnotation.getBackgroundType() == BackgroundType.IMAGE) {
            return Arrays.asList(BACKGROUND, NOTE, ATTACHMENT);
        }
        return Arrays.asList(NOTE, ATTACHMENT);
    }

    /**
     * The fixed constants ignore noteId and return their stored name; NOTE_ID's stored filename
     * stays null and is bypassed by its override.
     */
    public String getFilename(int noteId) {
        return filename;
    }

    private SketchNoteFiles() {
        this.filename = null;
    }

    private SketchNoteFiles(String filename) {
        this.filename = filename;
    }

    private final String filename;
}
