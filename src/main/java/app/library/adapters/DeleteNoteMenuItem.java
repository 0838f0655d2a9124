/*
 * Menu handler that asks the holder's note adapter to open the holder's note. It returns true so
 * the click counts as handled.
 */
package app.library.adapters;

import android.view.MenuItem;

import com.ixrovel.android.library.ui.adapters.NoteViewHolder;

public final class DeleteNoteMenuItem implements MenuItem.OnMenuItemClickListener {

  public final NoteViewHolder noteHolder;

  public DeleteNoteMenuItem(NoteViewHolder noteHolder) {
    this.noteHolder = noteHolder;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    noteHolder.noteItemAdapter.openAnnotation(noteHolder.note);
    return true;
  }
}
