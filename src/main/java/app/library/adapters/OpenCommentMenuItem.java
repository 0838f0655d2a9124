/*
 * Menu handler that passes the holder's document to its openCommentAnnotation method. It returns
 * true to mark the click handled.
 */
package app.library.adapters;

import android.view.MenuItem;

import com.ixrovel.android.library.ui.adapters.NoteViewHolder;

public final class OpenCommentMenuItem implements MenuItem.OnMenuItemClickListener {

  public final NoteViewHolder noteHolder;

  public OpenCommentMenuItem(NoteViewHolder noteHolder) {
    this.noteHolder = noteHolder;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    noteHolder.openCommentAnnotation(noteHolder.getDocument());
    return true;
  }
}
