/*
 * Menu handler that opens the holder's note in AnnotationInfosActivity. It passes whether the
 * adapter is in the reader, and false for the two remaining flags.
 */
package app.library.adapters;

import android.view.MenuItem;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.library.activities.AnnotationInfosActivity;
import com.ixrovel.android.library.ui.adapters.NoteViewHolder;

public final class OpenNoteMenuItem implements MenuItem.OnMenuItemClickListener {

  public final NoteViewHolder noteHolder;

  public OpenNoteMenuItem(NoteViewHolder noteHolder) {
    this.noteHolder = noteHolder;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    AnnotationAdapter2 noteItemAdapter = noteHolder.noteItemAdapter;
    Annotation note = noteHolder.note;
    // The content type is set to TEXT on the holder's own note object before opening, so the
    // change stays on that note afterwards.
    note.contentType = ContentType.TEXT;
    AnnotationInfosActivity.openAnnotation(noteItemAdapter.activity, note, noteItemAdapter.isInReader(), false, false);
    return true;
  }
}
