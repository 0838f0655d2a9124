/*
 * Menu action that asks the holder's note adapter to delete the holder's note and always reports
 * the click as handled.
 */
package app.library.adapters;

import android.view.MenuItem;

import com.ixrovel.android.library.ui.adapters.ReaderNoteViewHolder;

public final class NoteDeleteListener implements MenuItem.OnMenuItemClickListener {

    public final ReaderNoteViewHolder holder;

    public NoteDeleteListener(ReaderNoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        holder.noteItemAdapter.deleteNote(holder.note);
        return true;
    }
}
