/*
 * A selectable filter item for one NoteType, labelled with that type's string resource.
 */
package app.library.filter2;

import android.content.Context;

import app.model.TitledEntity;

import com.ixrovel.android.note.util.NoteType;

public class NoteTypeItem implements TitledEntity {
    public NoteType noteType;
    public String label;

    public NoteTypeItem(Context context, NoteType noteType) {
        this.noteType = noteType;
        // The label is resolved once, here, from the supplied Context. getName and getTitle both
        // return this same string.
        this.label = context.getString(noteType.textId);
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public String getTitle() {
        return label;
    }
}
